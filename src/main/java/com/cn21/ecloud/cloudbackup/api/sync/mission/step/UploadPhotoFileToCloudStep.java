/*
 * Uploads a photo into a per-device folder instead of the folder passed to the constructor. Before
 * delegating to the base upload, doStep resolves the target folder through CloudFolderCache. It
 * uses a name built from the customised device name setting with a fixed suffix and the local
 * file's parent folder name, and overwrites cloudFolderId with that folder's id.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;

import java.io.File;

public class UploadPhotoFileToCloudStep extends UploadFileToCloudStep {
	private static final long serialVersionUID = 1L;

	public UploadPhotoFileToCloudStep(long cloudFolderId, String localFilePath,
			String fileType) {
		super(cloudFolderId, localFilePath, fileType);
		stepStatus.setFileName(localFilePath);
	}

	@Override
	protected StepResult doStep() throws Exception {
		File uploadFile = new File(localFilePath);
		stepStatus.setContentSize(uploadFile.length());
		String folderName = Settings.getCustomedDeviceNameSetting() + "相册";
		CloudFolderCache folderCache = CloudFolderCache.getInstance();
		this.cloudFolderId = folderCache.getFolderInfo(-12L, folderName, FileUtils.getFileParentName(this.localFilePath)).id;
		return super.doStep();
	}

}
