package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.bean.Folder;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 云端空间解锁步骤：删除 LockCloudFolderStep 在云端目录下建立的令牌目录（"token" + 令牌）
 * 
 * 输入：目录ID、空间锁
 * 
 */
public class ReleaseCloudFolderStep extends NetworkStep {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger();
	long parentFolderId;
	String lockKey;

	public ReleaseCloudFolderStep(long parentFolderId, String lockKey) {
		this.parentFolderId = parentFolderId;
		this.lockKey = lockKey;
	}

	@Override
	protected StepResult doStep() throws Exception {
		LOGGER.debug("Releasing cloud folder");
		if (lockKey == null) {
			// 没有加过锁
			return new StepResult(true, "云端空间未加锁");
		}
		String tokenFolderName = "token" + lockKey;
		FileList fileList = ApiEnvironment.getCloudCoreService().listFiles(parentFolderId, 0, 0, 0, 0, "lastOpTime", true, 1, 100).fileList;
		if (fileList != null && fileList.folderList != null) {
			for (Folder folder : fileList.folderList) {
				if (tokenFolderName.equals(folder.name)) {
					ApiEnvironment.getCloudCoreService().deleteFolder(folder.id);
					CloudFolderCache.getInstance().deleteFolderCache(folder.id);
				}
			}
		}
		LOGGER.debug("Releasing successful.");
		return new StepResult(true, "已释放云端数据空间访问权");
	}

	@Override
	public String messageBeforeExecute() {
		return "释放云端数据空间访问权";
	}
}
