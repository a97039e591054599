/*
 * Deletes one cloud file by id and reports success regardless of the outcome.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 删除云端文件
 *
 */
public class DeleteFileFromCloudStep extends NetworkStep {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger();

	private long id;

	public DeleteFileFromCloudStep(long id) {
		this.id = id;
	}

	@Override
	protected StepResult doStep() throws Exception {
		PlatformService service = ApiEnvironment.getCloudCoreService();
		// With no core service the delete is skipped, and the step still succeeds.
		if (service != null) {
			// Response errors are swallowed without logging, cancellation and I/O errors are
			// logged, and any other exception still propagates out of doStep.
			try {
				service.deleteFile(id);
			} catch (ECloudResponseException ere) {
			} catch (CancellationException ce) {
				LOGGER.error(ce);
			} catch (IOException e) {
				LOGGER.error(e);
			}
		}
		return new StepResult(true, "删除云端文件成功");
	}
}
