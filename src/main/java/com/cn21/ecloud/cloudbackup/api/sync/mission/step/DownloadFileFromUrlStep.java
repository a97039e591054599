/*
 * Downloads a given URL into localFolderPath + filename using the download service and returns the
 * written path under RESULT_DOWNLOADED_FILE_PATH. It creates the folder, checks that the target
 * stays inside it, syncs the stream, and reports throttled progress through the inner observer.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.sdk.ecloud.netapi.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 从Url下载文件
 *
 */
public class DownloadFileFromUrlStep extends NetworkStep {
	private static final long serialVersionUID = 1L;

	public static final String RESULT_DOWNLOADED_FILE_PATH = "downloadedFilePath";

	private String downloadUrl;
	private String localFolderPath;
	private String filename;

	public DownloadFileFromUrlStep(String downloadUrl, String localFolderPath, String filename) {
		this.downloadUrl = downloadUrl;
		this.localFolderPath = localFolderPath;
		this.filename = filename;
	}

	@Override
	protected StepResult doStep() throws Exception {
		DownloadService cloudDownloadService = ApiEnvironment.getCloudDownloadService();
		File file = new File(localFolderPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Folder and name are joined with no separator, so localFolderPath must end with one:
		// /sdcard/a plus b.txt gives /sdcard/ab.txt, which fails this check, while /sdcard/a/ plus
		// b.txt passes.
		if (!isInsideFolder(file, new File(localFolderPath + filename))) {
			return new StepResult(false, "文件路径无效");
		}
		FileOutputStream fos = new FileOutputStream(localFolderPath + filename);
		try {
			cloudDownloadService.download(downloadUrl, 0, 0, fos, new MyDownloadObserver());
			// Flushes the written bytes to storage before the stream is closed in the finally
			// block, which also runs when download throws.
			fos.getFD().sync();
		} finally {
			FileUtils.closeQuietly(fos);
		}
		StepResult result = new StepResult(true, "从Url下载文件成功");
		// The same concatenated path that was written, not a canonical form.
		result.putData(RESULT_DOWNLOADED_FILE_PATH, localFolderPath + filename);
		return result;
	}

	/**
	 * Canonical paths resolve "..", and the appended separator keeps a sibling folder whose name
	 * only begins with the base name from counting as inside it.
	 */
	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return target.getCanonicalPath().startsWith(base);
	}

	class MyDownloadObserver implements DownloadService.DownloadObserver {
		long lastCompletedBytes = 0;
		long lastTimeStamp = System.currentTimeMillis();

		@Override
		public void onConnected(DownloadService downloadService) {

		}

		@Override
		public void onProgress(DownloadService downloadService, long completedBytes,
				long totalBytes) {
			long now = System.currentTimeMillis();
			// Uses the same 10 ms throttle and bytes-per-second formula as the cloud-file download
			// observer, with a negative speed clamped to zero.
			if (now - lastTimeStamp > 10 && lastTimeStamp > 0) { //每10毫秒更新一次

				double speed = (float) (completedBytes - lastCompletedBytes) * 1f
						/ ((now - lastTimeStamp) / 1000f);
				stepStatus.setSpeed(speed >= 0 ? (float) speed : 0f);
				stepStatus.setCompletedSize(completedBytes);

				lastCompletedBytes = completedBytes;
				lastTimeStamp = now;
			}
		}

	}
}
