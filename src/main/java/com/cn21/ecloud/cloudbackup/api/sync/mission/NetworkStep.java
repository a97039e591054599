/*
 * Adds network-aware failure handling to Step. Aborting a step stops the shared cloud download and
 * upload services, and other exceptions are retried up to three times before the step fails.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.sdk.ecloud.netapi.impl.DownloadServiceAgent;
import com.cn21.sdk.ecloud.netapi.impl.UploadServiceAgent;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public abstract class NetworkStep extends Step {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 重试最大次数
	 */
	private static final int RETRY_LIMIT = 3;
	
	private static final Logger LOGGER = LoggerFactory.getLogger();
	protected int retryCount = 0;
	/**
	 * Checked first in onException, so an aborted step ends as Failure and never uses a retry.
	 */
	protected boolean abort = false;
	
	public void abort() {
		this.abort = true;
		doAbort();
	}
	
	protected void doAbort() {
		ApiEnvironment.getCloudDownloadService().abortService();
		ApiEnvironment.getCloudUploadService().abortService();
	}

	@Override
	protected StepResult onException(Exception e) {
		StepResult result;
		if (abort) {
			// 该步骤被手动操作暂停/取消
			// 使用反射强制重置网络服务
			try {
				// Calls reset through reflection on the shared agents before ApiEnvironment
				// rebuilds the transfer services; any error here is only printed.
				DownloadServiceAgent.class.getMethod("reset").invoke(ApiEnvironment.getCloudDownloadService());
				UploadServiceAgent.class.getMethod("reset").invoke(ApiEnvironment.getCloudUploadService());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ApiEnvironment.resetTransferServices();
			result = super.onException(e);
		} else if (retryCount == RETRY_LIMIT) {
			// 到达最大重试次数
			// 标识失败
			LOGGER.debug("到达最大重试次数");
			result = new StepResult(false);
		} else {
			// new StepResult(true) yields the Retry state. The first three exceptions raise
			// retryCount to 1, 2 and 3, and the fourth hits the limit and yields Failure.
			retryCount++;
			LOGGER.debug("第" + retryCount + "次重试");
			result = new StepResult(true);
		}
		return result;
	}
	
}
