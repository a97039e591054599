/*
 * Deletes a cloud folder by id through the cloud core service and then removes that id from
 * CloudFolderCache.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;

/**
 * 删除云端文件夹
 * 
 * 
 */
public class DeleteCloudFolderStep extends NetworkStep {
	private static final long serialVersionUID = 1L;

	private long cloudFolderId;

	public DeleteCloudFolderStep(long cloudFolderId) {
		this.cloudFolderId = cloudFolderId;
	}

	@Override
	protected StepResult doStep() throws Exception {
		ApiEnvironment.getCloudCoreService().deleteFolder(cloudFolderId);
		// Runs only after the remote delete returns; if deleteFolder throws, the cache entry is
		// kept and the exception fails the step.
		CloudFolderCache.getInstance().deleteFolderCache(cloudFolderId);
		return new StepResult(true, "删除云端目录成功");
	}

	public long getCloudFolderId() {
		return cloudFolderId;
	}

	@Override
	public String messageBeforeExecute() {
		return "删除云端目录";
	}
}
