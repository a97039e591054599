/*
 * Backs up one installed app: it finds the installed apk's path through the package manager,
 * hashes the file with MD5, registers an upload file in the cloud folder, then sends the contents.
 * The upload id is held in a field, so running the same step object again reuses it instead of
 * creating another upload file.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.app;

import android.content.pm.ApplicationInfo;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.UploadService;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;

import java.io.File;

/**
 * 备份单个apk文件的步骤<br>
 * 首次执行时在云端创建上传文件，然后上传
 */
public class UploadAppToCloudStep extends NetworkStep {
	private static final long serialVersionUID = 1L;

	private long cloudAppFolderId;
	
	private AppInfo appInfo;

	/**
	 * -1 means no upload file has been created yet; the first successful create sets it and
	 * nothing resets it.
	 */
	private long uploadFileId = -1;

	public UploadAppToCloudStep(long cloudAppFolderId, AppInfo appInfo) {
		this.cloudAppFolderId = cloudAppFolderId;
		this.appInfo = appInfo;
	}

	@Override
	protected StepResult doStep() throws Exception {
		String pkgName = appInfo.getPackageName();
	      
        // This local variable hides the appInfo field, so the field is reached only through
        // this.appInfo, as in the createUploadFile call.
        ApplicationInfo appInfo = ApiEnvironment.getAppContext().getPackageManager()
        		.getApplicationInfo(pkgName, 0);
        
        File f = new File(appInfo.sourceDir);
		
		UploadService uploadService = ApiEnvironment.getCloudUploadService();
		PlatformService platformService = ApiEnvironment.getCloudCoreService();

		// Computed on every run and outside the try, so any error while reading the apk is never
		// caught by the reason-code check below.
		String md5 = HashUtils.toHexString(HashUtils.getMd5Hash(f));
		try {
			if (uploadFileId == -1) {
				uploadFileId = platformService.createUploadFile(cloudAppFolderId, null,
						this.appInfo.cloudAppFileName(), f.length(), md5, f.lastModified(), f.getAbsolutePath(), 2).uploadFileId;
			}
			uploadService.uploadFile(uploadFileId, f, md5, 2, null);
		} catch (ECloudResponseException e) {
			// 原因码2的错误忽略，其余继续抛出
			if (e.getReason() != 2)
				throw e;
		}

		return new StepResult(true, "备份应用到云端成功");
	}

}
