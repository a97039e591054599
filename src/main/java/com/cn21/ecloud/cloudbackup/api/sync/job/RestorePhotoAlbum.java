/*
 * Restores photos from the phone's cloud album into a local per-user folder. prepareNewJob opens a
 * shared database and queues a scan of images already restored. afterStepDone then chains a cloud
 * file query, a comparison that yields the download list, and one download step per file. A failed
 * scan, query or comparison is retried by requeueing the same step alone while its mTTL is above
 * zero; otherwise the job fails. The database is closed when a download finishes with no steps
 * left.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.api.sync.mission.Step;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.image.DownloadFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.image.GetDownloadListStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.image.QueryCloudFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.image.QueryLocalPhotoFileStep;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.sdk.ecloud.netapi.bean.Folder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 图片恢复Job
 */
public class RestorePhotoAlbum extends AbstractJob {

	//获取已经恢复的图片
	public static final int ID_OBTAIN_RESTORED_IMAGE = 0; 
	//获取云端文件列表
	public static final int ID_OBTAIN_CLOUD_FILE = 1;
	//得到需要下载的列表
	public static final int ID_GET_DOWNLOAD_LIST = 2;
	//下载文件
	public static final int ID_DOWNLOAD_FILE = 3;

	//本地已经恢复的图片
	HashMap<String, String> localFileHashMap;
	//云端文件总数
	int remoteCount = 0;
	//本次任务中需要下载的数量
	int downloadCount = 0;
	//下载完成总数
	int downloaded = 0;
	//本地已有数量
	int localCount = 0;
	/**
	 * Failed downloads are added to successes in the progress message's numerator.
	 */
	int failed = 0;
	private static final Logger LOGGER = LoggerFactory.getLogger();

	/**
	 * The cloud album folder is looked up by this name plus a fixed suffix.
	 */
	String phoneName;
	
	public RestorePhotoAlbum(String name, String phoneName) {
		super(name);
		this.phoneName = phoneName;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void afterStepDone(StepResult result) {
		switch (currentStep.getId()) {
		case ID_OBTAIN_RESTORED_IMAGE: {
			QueryLocalPhotoFileStep step = (QueryLocalPhotoFileStep)currentStep;
			if (result.isSuccess()) {
				jobStatus.setProgress(2d);
				jobStatus.setMessage("正在加密");

				// 获取已经恢复的图片
				localFileHashMap = (HashMap<String, String>) result
						.getData("data_local_hash");
				localCount = localFileHashMap.size();
				jobStatus.setLocalCount(localCount);
				try {
					//云端相册所在的文件夹
					Folder cloudFolder = CloudFolderCache.getInstance().getFolderInfo(-12L, phoneName + "相册");
					if(cloudFolder != null) {
						Step step2 = new QueryCloudFileStep(cloudFolder.id);
						step2.setId(ID_OBTAIN_CLOUD_FILE);
						localCount = localFileHashMap.size();
						incompletedSteps.addFirst(step2);	
					}else{
						jobStatus.markFailure();		//云端没有相册文件夹怎么还原？
					}
				} catch (Exception e) {
					jobStatus.markFailure();
					LOGGER.error(e);
				} 
			} else {
				// Retry: the queue is cleared and the same step is put back, so it runs again with
				// its current mTTL; at zero the job fails.
				if(step.mTTL > 0){
					incompletedSteps.clear();
					incompletedSteps.addFirst(currentStep);
				}else{
					jobStatus.markFailure();
				}
			}
			break;
		}
		//获取最新图片列表
		case ID_OBTAIN_CLOUD_FILE: {
			jobStatus.setMessage("正在恢复");
			QueryCloudFileStep step = (QueryCloudFileStep)currentStep;
			if (result.isSuccess()) {
				jobStatus.setProgress(8d);
				remoteCount = (Integer) result.getData("remoteTotal");
				jobStatus.setRemoteCount(remoteCount);
				// The comparison step receives this cloud list and the local hash map from the
				// first stage.
				ArrayList restoredRemoteList = (ArrayList) result.getData("remoteFileList");
				GetDownloadListStep step2 = new GetDownloadListStep(restoredRemoteList, localFileHashMap);
				step2.setId(ID_GET_DOWNLOAD_LIST);
				incompletedSteps.addFirst(step2);
			} else {
				if(step.mTTL > 0){
					incompletedSteps.clear();
					incompletedSteps.addFirst(currentStep);
				}else{
					jobStatus.markFailure();
				}
			}
			break;
		}
		case ID_GET_DOWNLOAD_LIST: {
			GetDownloadListStep step = (GetDownloadListStep)currentStep;
			if (result.isSuccess()) {
				jobStatus.setProgress(10d);
				// Files go into the current user's restore folder, the same path scanned in
				// prepareNewJob.
				String restorePath = ApiConstants.RESTORE_IMAGE_PATH + SecurityHelper.getCurrentUsername(false);
				downloadCount = (Integer) result.getData("downloadCount");
				jobStatus.setNeedDownloadCount(downloadCount);
				HashMap downloadList = (HashMap) result.getData("downloadList");
				Iterator iter = downloadList.keySet().iterator();
				while (iter.hasNext()) {
					// downloadList maps a cloud file id to its file name; names resolving outside
					// restorePath are not queued, but downloadCount still includes them.
					Long fileId = (Long) iter.next();
					String fileName = (String) downloadList.get(fileId);
					if (!isWithinFolder(restorePath, fileName)) {
						continue;
					}
					Step downloadFile = new DownloadFileStep(restorePath + File.separator + fileName, fileId);
					downloadFile.setId(ID_DOWNLOAD_FILE);
					incompletedSteps.add(downloadFile);
				}
				jobStatus.setMessage("正在恢复  （" + String.valueOf(downloaded + failed) + "/" + downloadCount + "）");
			} else {
				if(step.mTTL > 0){
					incompletedSteps.clear();
					incompletedSteps.add(currentStep);
				}else{
					jobStatus.markFailure();
				}
			}
			break;
		}
		case ID_DOWNLOAD_FILE: {
			// The message is set before this result is counted, so it shows the tally of earlier
			// attempts.
			jobStatus.setMessage("正在恢复  （" + String.valueOf(downloaded + failed) + "/" + downloadCount + "）");
			if (result.isSuccess()) {
				downloaded++;
				jobStatus.increaseDownloadSuccessCount();
				jobStatus.setLocalCount(jobStatus.getLocalCount() + 1);			
			} else {
				failed++;
			}
			// Progress per file is 90 divided by downloadCount in integer arithmetic; e.g. 7 files
			// give 12 each, so from 10 the bar reaches 94 after all seven.
			float progressPerFile = 90/downloadCount;
			jobStatus.setProgress((int)(progressPerFile + jobStatus.getProgress()));

			ReportHelper.reportActionPerFile(SubEvent.Action.RestoreImage);
			// The total report and the database close happen once, when the last download
			// finishes.
			if (incompletedSteps.isEmpty()) {
				ReportHelper.reportAction(SubEvent.Action.RestoreImage, downloaded);
				
				// 任务结束时关闭数据库
				SimpleDbHelper.getInstance().close();
			}
			
			// On API levels below 19, a media-mounted broadcast for external storage is sent after
			// each download, which older platforms answer by rescanning media.
			if (Build.VERSION.SDK_INT < 19) {
				Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
				        Uri.parse("file://" + Environment.getExternalStorageDirectory())); 
				ApiEnvironment.getAppContext().sendBroadcast(intent);
			}
			
			break;
		}
		default:
			// do nothing
		}

	}

	/**
	 * Canonical-path containment check: e.g. folder /r with name ../p resolves to /p and is
	 * rejected, and an IOException also rejects.
	 */
	private static boolean isWithinFolder(String folder, String name) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(folder + File.separator + name).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Leftover steps are cleared so the chain restarts from the local scan; the database opened
	 * here is closed after the last download.
	 */
	@Override
	protected void prepareNewJob() {
		incompletedSteps.clear();
		Step step = new QueryLocalPhotoFileStep(ApiConstants.RESTORE_IMAGE_PATH + SecurityHelper.getCurrentUsername(false));
		step.setId(ID_OBTAIN_RESTORED_IMAGE);
		incompletedSteps.add(step);
		
		// 打开数据库，任务结束时关闭
		SimpleDbHelper.getInstance().open(ApiEnvironment.getAppContext());
	}
	
}
