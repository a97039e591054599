/*
 * Downloads one cloud file, given by its id, to a local path and records it in the SimpleDbHelper
 * store. doStep picks a free path, requests a download URL from the platform service, streams the
 * file there, hashes it with MD5 and adds a record; on any failure the partial file is deleted and
 * the exception rethrown.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step.image;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.PlatformService;

import java.io.File;
import java.io.FileOutputStream;

public class DownloadFileStep extends NetworkStep {
	private static final long serialVersionUID = 1L;
	long fileId;
	String fileName;
	String absolutePath;

	public DownloadFileStep(String absolutePath, long fileId) {
		this.fileId = fileId;
		this.fileName = FileUtils.getFileName(absolutePath);
		this.absolutePath = absolutePath;
	}

	@Override
	protected StepResult doStep() throws Exception {
		File file = new File(absolutePath);
		// Renames through FileUtils.increaseFileName until no file exists at the path, so nothing
		// is overwritten; absolutePath keeps the new name.
		while (file.exists()) {
			absolutePath = FileUtils.increaseFileName(absolutePath);
			file = new File(absolutePath);
		}
		String MD5;
		PlatformService platformService = ApiEnvironment.getCloudCoreService();
		DownloadService downloadService = ApiEnvironment.getCloudDownloadService();
		String urlString = platformService.getFileDownloadUrl(fileId);

		FileOutputStream fos = new FileOutputStream(file);
		try {
			downloadService.download(urlString, 0, 0, fos, null);
			fos.flush();
			MD5 = HashUtils.toHexString(HashUtils.getMd5Hash(file));
			// 写记录
			SimpleDbHelper.getInstance().add(file.getName(), "1", file.getAbsolutePath(), MD5);
		} catch (Exception e) {
			file.delete();
			throw e;
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
		// fileName was set in the constructor, so this message shows the requested name even when
		// the file was saved under a renamed path.
		return new StepResult(true, "相片 " + fileName + " 下载完成");
	}

	@Override
	public String messageBeforeExecute() {
		return "下载相片 " + FileUtils.getFileName(absolutePath);
	}

}
