/*
 * Works out which of the given apps still need uploading. The cloud app folder is listed once, and
 * each AppInfo whose cloud file name matches no listed file name is kept. The result is stored
 * under RESULT_NEED_UPLOAD_APP_INFOS, and an empty input gives an empty list.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.app;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;

import java.util.ArrayList;
import java.util.List;

public class GetNeedUploadAppInfosStep extends NetworkStep {
	
	private static final long serialVersionUID = 1L;
	
	public static final String RESULT_NEED_UPLOAD_APP_INFOS = "needUploadAppInfos";
	
	private long cloudAppFolderId;
	private List<AppInfo> appInfos;

	public GetNeedUploadAppInfosStep(long cloudAppFolderId, List<AppInfo> appInfos) {
		this.cloudAppFolderId = cloudAppFolderId;
		this.appInfos = appInfos;
	}
	
	@Override
	protected StepResult doStep() throws Exception {
		int orderBy = 1;
		ListFiles result = ApiEnvironment.getCloudCoreService()
				.listFiles(cloudAppFolderId, 1, 0, 0, 0, "lastOpTime", true, orderBy, 65535);
		
		List<AppInfo> needUploadAppInfos = new ArrayList<AppInfo>();
		for(AppInfo appInfo : appInfos) {
			boolean hasUploaded = false;
			List<File> cloudFiles = result.fileList.fileList;
			for (File cloudFile : cloudFiles) {
				// Names must match exactly. The scan does not stop at the first match, which
				// affects only its cost and not the result.
				if (cloudFile.name.equals(appInfo.cloudAppFileName())) {
					hasUploaded = true;
				}
			}
			if(!hasUploaded) {
				needUploadAppInfos.add(appInfo);
			}
		}
		
		StepResult sr = new StepResult(true, "获取要上传的App列表成功");
		sr.putData(RESULT_NEED_UPLOAD_APP_INFOS, needUploadAppInfos);
		return sr;
	}
}
