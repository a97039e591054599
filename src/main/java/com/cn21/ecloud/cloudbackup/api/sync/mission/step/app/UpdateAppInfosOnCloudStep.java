/*
 * Lists the cloud app folder once, then gives each app whose cloudAppFileName exactly matches a
 * cloud file name that file's id and lower-cased MD5. Apps with no match keep their earlier
 * values. The same mutated list is returned under RESULT_APP_INFOS.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.app;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.bean.File;

import java.util.List;
import java.util.Locale;

/**
 * 更新云端应用信息的步骤，主要是为了获取已经上传到云端的应用的文件id和MD5，
 * 根据文件的id就可以获取下载链接
 */
public class UpdateAppInfosOnCloudStep extends NetworkStep {
	private static final long serialVersionUID = 1L;
	
	public static final String RESULT_APP_INFOS = "appInfos";
	
	private long cloudAppFolderId;
	private List<AppInfo> appInfos;

	public UpdateAppInfosOnCloudStep(long cloudAppFolderId, List<AppInfo> appInfos) {
		this.cloudAppFolderId = cloudAppFolderId;
		this.appInfos = appInfos;
	}

	@Override
	protected StepResult doStep() throws Exception {
		// The listing is fetched once and reused for every app, so matching costs apps times files
		// comparisons.
		List<File> fileList = ApiEnvironment.getCloudCoreService()
				.listFiles(cloudAppFolderId, 1, 0, 0, 0, "lastOpTime", true,
						1, 65535).fileList.fileList;
		
		for (AppInfo info : appInfos) {
			for (File cloudAppFile : fileList) {
				if (cloudAppFile.name.equals(info.cloudAppFileName())) {
					info.setCloudFileId(cloudAppFile.id);
					// Lower-cased with Locale.US so the stored hash has one case whatever the
					// server or device locale.
					info.setPackageHash(cloudAppFile.md5.toLowerCase(Locale.US));
					break;
				}
			}
		}
		
		StepResult stepResult = new StepResult(true, "更新AppInfos成功");
		stepResult.putData(RESULT_APP_INFOS, appInfos);
		return stepResult;
	}

}
