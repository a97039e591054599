/*
 * Imports backed-up photos from this phone's cloud album folder into a local image directory for
 * the current user. Steps run in order: fetch folder info, index local files, list cloud files,
 * build a download list from both, then one download step per file. localFileHashMap and folderId
 * carry results between steps, and processedCount drives the per-file message and progress. A
 * shared database helper is opened when the job is prepared and closed when the last queued
 * download is handled.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.image.DownloadFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.image.GetDownloadListStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.image.QueryCloudFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.image.QueryLocalPhotoFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.GetFolderInfoStep;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.sdk.ecloud.netapi.bean.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 作业：执行导入手机图片
 */
public class ImportPhoto extends AbstractJob {
	/** 步骤ID：获取云端文件夹信息 */
	private static final int ID_GET_FOLDER_INFO = 1;
	/** 步骤ID：获取本地文件列表 */
	private static final int ID_GET_LOCAL_FILES = 2;
	/** 步骤ID：获取云端文件列表 */
	private static final int ID_LIST_CLOUD_FILE = 3;
	/** 步骤ID：生成下载文件列表 */
	private static final int ID_GET_DOWNLOAD_LIST = 4;
	/** 步骤ID：下载文件 */
	private static final int ID_DOWNLOAD_FILE = 5;
	/** 本地已有文件的哈希表 */
	HashMap<String, String> localFileHashMap = new HashMap<String, String>();
	/** 云端文件夹路径 */
	String cloudPath;
	/** 云端文件夹名 */
	String folderName;
	/** 云端文件夹ID */
	long folderId;
	/** 手机型号 */
	String phoneName;
	/** 进度计数器 */
	private int processedCount = 0;

	public ImportPhoto(String description) {
		super(description);
	}

	@Override
	protected void prepareNewJob() {
		// The cloud path is built from Settings.getPhoneName(), not from a constructor argument.
		cloudPath = "我的应用/手机备份/换机/" + Settings.getPhoneName();
		folderName = "相册";
		// 步骤：获取云端文件夹信息
		final GetFolderInfoStep step = new GetFolderInfoStep(cloudPath, folderName);
		step.setId(ID_GET_FOLDER_INFO);
		incompletedSteps.add(step);

		// This helper stays open until the download branch sees an empty queue.
		SimpleDbHelper.getInstance().open(ApiEnvironment.getAppContext());
	}

	@Override
	protected void afterStepDone(StepResult result) {
		Step step;
		// Each case handles the result of the step with that id.
		switch (currentStep.getId()) {
			case ID_GET_FOLDER_INFO :// 获取云端文件夹信息
				if (!result.isSuccess()) {
					jobStatus.markFailure();
				} else {
					jobStatus.setProgress(2);
					Folder folder = (Folder) result.getData("folder_info");
					// The folder object must be non-null on success.
					folderId = folder.id;
					// 步骤：获取本地文件列表
					String imageDir = ApiConstants.RESTORE_IMAGE_PATH + SecurityHelper.getCurrentUsername(false);
					// The local image directory is named after the current user, and the same path
					// is rebuilt when the download list is processed.
					step = new QueryLocalPhotoFileStep(imageDir);
					step.setId(ID_GET_LOCAL_FILES);
					// The step is queued before the directory is checked. If mkdirs fails, clear
					// removes it and the job fails before it runs.
					incompletedSteps.add(step);

					File imageFilesDir = new File(imageDir);
					if (!imageFilesDir.isDirectory()) {
						if (!imageFilesDir.mkdirs()) {
							incompletedSteps.clear();
							jobStatus.markFailure();
						}
					}
				}
				break;
			case ID_GET_LOCAL_FILES :// 获取本地文件列表
				// The message and progress are set before the result is checked.
				jobStatus.setMessage("正在加密");
				jobStatus.setProgress(4);
				if (!result.isSuccess()) {
					jobStatus.markFailure();
				} else {
					// 记录本地文件列表
					localFileHashMap.putAll((HashMap<String, String>) result.getData("data_local_hash"));
					// The local count is the number of entries in the hash map.
					jobStatus.setLocalCount(localFileHashMap.size());
					// 步骤：获取云端文件列表
					step = new QueryCloudFileStep(folderId);
					step.setId(ID_LIST_CLOUD_FILE);
					incompletedSteps.addFirst(step);
				}
				break;
			case ID_LIST_CLOUD_FILE :// 获取云端文件列表
				if (!result.isSuccess()) {
					jobStatus.markFailure();
				} else {
					jobStatus.setProgress(8);
					// 记录云端文件列表
					ArrayList remoteFileList = (ArrayList) result.getData("remoteFileList");
					jobStatus.setRemoteCount(remoteFileList.size());

					// The same map object collected from the local scan is passed to the step.
					step = new GetDownloadListStep(remoteFileList, localFileHashMap);
					step.setId(ID_GET_DOWNLOAD_LIST);
					incompletedSteps.addFirst(step);
				}
				break;
			case ID_GET_DOWNLOAD_LIST :// 生成下载文件列表
				if (!result.isSuccess()) {
					jobStatus.markFailure();
				} else {
					jobStatus.setProgress(10);
					String imageDir = ApiConstants.RESTORE_IMAGE_PATH + SecurityHelper.getCurrentUsername(false);
					int downloadCount = (Integer) result.getData("downloadCount");
					// downloadCount is the denominator for all later messages and progress,
					// separate from the size of downloadList.
					jobStatus.setNeedDownloadCount(downloadCount);

					Set<Long> set = null;
					HashMap<Long, String> downloadSet = (HashMap<Long, String>) result
							.getData("downloadList");

					set = downloadSet.keySet();
					Iterator<Long> downIter = set.iterator();
					Long fileId;
					while (downIter.hasNext()) {
						fileId = downIter.next();
						// One step is created per key, and each file's name is the map value
						// joined to the image directory.
						DownloadFileStep downFileStep = new DownloadFileStep(imageDir + File.separator
								+ downloadSet.get(fileId), fileId);
						downFileStep.setId(ID_DOWNLOAD_FILE);
						incompletedSteps.add(downFileStep);
					}
					jobStatus.setMessage("正在导入 （0/" + jobStatus.getNeedDownloadCount() + "）");
				}

				break;
			case ID_DOWNLOAD_FILE :// 下载文件

				// Every finished download is counted, whether it succeeded or not.
				processedCount++;
				jobStatus.setMessage("正在导入 （" + processedCount + "/" + jobStatus.getNeedDownloadCount() + "）");
				// The product and division are integer arithmetic before the float conversion. For
				// example, 3 of 7 gives 270 / 7 = 38, plus 10 = 48; it reaches 100 when all are
				// processed.
				float process = processedCount * 90 / jobStatus.getNeedDownloadCount() + 10;
				jobStatus.setProgress((int) process);

				if (result.isSuccess()) {
					// Only successes raise the success counter and the local count.
					jobStatus.increaseDownloadSuccessCount();
					jobStatus.setLocalCount(jobStatus.getLocalCount() + 1);
				}

				// 上报单个文件的导入动作
				ReportHelper.reportActionPerFile(SubEvent.Action.ImportImage);

				// 执行完成统计
				if (incompletedSteps.isEmpty()) {
					// The report uses processedCount, which includes failed downloads.
					ReportHelper.reportAction(SubEvent.Action.ImportImage, processedCount);
					SimpleDbHelper.getInstance().close();
				}

				// Android 4.4 以下发送媒体挂载广播
				if (android.os.Build.VERSION.SDK_INT < 19) {
					// On API levels below 19, a media-mounted broadcast for external storage is
					// sent after every download step.
					ApiEnvironment.getAppContext().sendBroadcast(
							new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
									+ Environment.getExternalStorageDirectory())));
				}

				break;
		}
	}

}
