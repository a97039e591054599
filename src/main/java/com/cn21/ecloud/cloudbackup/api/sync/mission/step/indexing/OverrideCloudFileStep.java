/*
 * Uploads a local file into a cloud folder, either as a new file or replacing the file with
 * overrideFileId. It first registers the upload with createUploadFile, passing the file's name,
 * size, MD5 hex and modification time. It then sends the content with uploadFile and returns the
 * file name under DATA_UPLOAD_FILE_NAME.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.UploadService;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;

import java.io.File;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 指定云端某个文件覆盖
 * 
 */
public class OverrideCloudFileStep extends NetworkStep {	
	private static final long serialVersionUID = 1L;
	// 上传或者覆盖的文件夹id
	private long folderId;
	// 覆盖的文件id
	private long overrideFileId;
	// 路径文件
	private File uploadFile;
	// 是否覆盖
	private boolean override;
	private static final Logger LOGGER = LoggerFactory.getLogger();
	// 返回值
	public static String DATA_UPLOAD_FILE_NAME = "upload_file_name";
	/**
	 * -1 means no upload has been registered yet. Once set, the id stays on the instance, so a
	 * later doStep on the same object skips createUploadFile and reuses it.
	 */
	private long uploadFileId = -1;

	public OverrideCloudFileStep(long folderId, long toBeOverrideId, File uploadFile, boolean override) {
		this.uploadFile = uploadFile;
		this.overrideFileId = toBeOverrideId;
		this.folderId = folderId;
		this.override = override;
	}

	@Override
	protected StepResult doStep() throws Exception {
		LOGGER.debug("Uploading file " + uploadFile.getName() + " override = " + override);
		PlatformService noviceService = ApiEnvironment.getCloudCoreService();
		UploadService uploadService = ApiEnvironment.getCloudUploadService();
		// The MD5 is computed before the try block and passed to both calls, so any error while
		// hashing propagates from this step.
		String md5Hex = HashUtils.toHexString(HashUtils.getMd5Hash(uploadFile));
		try {
			// The two branches differ only in the second argument to createUploadFile:
			// overrideFileId when replacing, null when creating a new file.
			if (override) {
				if (uploadFileId == -1) {
					uploadFileId = noviceService.createUploadFile(folderId, overrideFileId, uploadFile.getName(), uploadFile.length(),
							md5Hex, uploadFile.lastModified(), uploadFile.getAbsolutePath(), 2).uploadFileId;
				}
				// 上传任务准备完毕进入上传阶段
				uploadService.uploadFile(uploadFileId, uploadFile, md5Hex, 2, null);
			} else {
				if (uploadFileId == -1) {
					uploadFileId = noviceService.createUploadFile(folderId, null, uploadFile.getName(), uploadFile.length(),
							md5Hex, uploadFile.lastModified(), uploadFile.getAbsolutePath(), 2).uploadFileId;
				}
				// 上传任务准备完毕进入上传阶段
				uploadService.uploadFile(uploadFileId, uploadFile, md5Hex, 2, null);
			}
		} catch (ECloudResponseException e) {
			// 原因码为2时忽略该异常，其余情况继续抛出
			if (e.getReason() != 2) {
				throw e;
			}
		}
		// This line is also reached after the reason-2 exception is suppressed, so that case
		// reports success as well.
		StepResult result = new StepResult(true, "数据上传完成");
		result.putData(DATA_UPLOAD_FILE_NAME, uploadFile.getName());
		return result;
	}

	@Override
	public String messageBeforeExecute() {
		return "正在上传数据";
	}
}
