/*
 * Restores backed-up music from the cloud into a local per-phone folder through three stages
 * handled in afterStepDone: find the phone's cloud music folder, list cloud files missing locally,
 * then download each one. Counts kept in fields feed the progress messages, the local count and
 * the final report.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFolderExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.DownloadFileFromCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.GetCloudFolderAdditionalFilesStep;
import com.cn21.sdk.ecloud.netapi.bean.File;

import java.io.IOException;
import java.util.List;

/**
 * 恢复音乐备份任务。
 */
public class RestoreMusic extends AbstractJob {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Step ids matched in afterStepDone to tell which stage finished.
	 */
	private static final int ID_GET_BACKUP_MUSIC_FOLDER = 1;
	private static final int ID_GET_NEED_DOWNLOAD_MUSIC_FILES = 2;
	private static final int ID_DOWNLOAD_MUSIC = 3;
	private Long cloudMusicFolderId;
	private int localMusicCount;
	private int needDownloadMusicCount;
	private int downloadSuccessMusicCount;
	private String phoneName;
	
	public RestoreMusic(String jobName, String phoneName) {
		super(jobName);
		this.phoneName = phoneName;
	}
	
	@Override
	protected void afterStepDone(StepResult result) {
		// Every step's message is copied to the job status before its stage is handled.
		jobStatus.setLocalMessage(result.getMessage());
		if (currentStep.getId() == ID_GET_BACKUP_MUSIC_FOLDER) {
			if (!result.isSuccess()){
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(10d);
				cloudMusicFolderId = (Long) result.getData("existCloudFolderId");
				if (cloudMusicFolderId == null) {
					//云端找不到手机Id下面的任何文件夹
					jobStatus.markFailure();
				} else {
					// The cloud folder is compared with the local restore folder, filtered by the
					// default music extensions; the resulting step goes to the head of the queue.
					GetCloudFolderAdditionalFilesStep getCloudFolderAdditionalFilesStep = new GetCloudFolderAdditionalFilesStep(cloudMusicFolderId, ApiConstants.RESTORE_MUSIC_PATH + phoneName, ApiConstants.DEFAULT_MUSIC_EXTENSIONS);
					getCloudFolderAdditionalFilesStep.setId(ID_GET_NEED_DOWNLOAD_MUSIC_FILES);
					incompletedSteps.addFirst(getCloudFolderAdditionalFilesStep);
					jobStatus.setMessage("获取需要下载的音乐文件列表...");
				}
			}
		} else if (currentStep.getId() == ID_GET_NEED_DOWNLOAD_MUSIC_FILES) {
			if (!result.isSuccess()){
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(20d);
				List<File> files = (List<File>) result.getData("cloudAdditionalFiles");
				jobStatus.setRemoteCount(((Integer)result.getData("cloudFilesCount")).intValue());
				localMusicCount = ((Integer)result.getData("localFilesCount")).intValue();
				jobStatus.setLocalCount(localMusicCount);
				// The needed count covers every listed file, including names skipped below for
				// resolving outside the restore folder, so the final tally can stay under it.
				needDownloadMusicCount = files.size();
				for (File file : files) {
					if (!isWithinFolder(ApiConstants.RESTORE_MUSIC_PATH + phoneName, file.name)) {
						continue;
					}
					DownloadFileFromCloudStep downloadFileFromCloudStep = new DownloadFileFromCloudStep (file.id, ApiConstants.RESTORE_MUSIC_PATH + phoneName, file.name, "2");
					downloadFileFromCloudStep.setId(ID_DOWNLOAD_MUSIC);
					incompletedSteps.add(downloadFileFromCloudStep);
				}
			}
		} else if (currentStep.getId() == ID_DOWNLOAD_MUSIC) {
			if (result.isSuccess()){
				// Each success adds 5 to progress and raises the local count; a failure only gets
				// the per-file report below.
				jobStatus.increaseProgress(5d);
				downloadSuccessMusicCount++;
				jobStatus.setMessage("正在恢复音乐（" + downloadSuccessMusicCount + "/" + needDownloadMusicCount + "）");
				jobStatus.setLocalCount(localMusicCount + downloadSuccessMusicCount);
			}
			
			ReportHelper.reportActionPerFile(SubEvent.Action.RestoreMusic);
			
			// When no steps remain, the total of successful downloads is reported once.
			if(incompletedSteps.isEmpty()){
				ReportHelper.reportAction(SubEvent.Action.RestoreMusic, downloadSuccessMusicCount);
			}
		}
	}

	/**
	 * The canonical target path must begin with the canonical folder plus a separator; e.g. name
	 * ../a under folder /m resolves to /a and is rejected, and an IOException counts as outside.
	 */
	private static boolean isWithinFolder(String folder, String name) {
		try {
			String base = new java.io.File(folder).getCanonicalPath();
			String target = new java.io.File(folder + java.io.File.separator + name).getCanonicalPath();
			return target.startsWith(base.endsWith(java.io.File.separator) ? base : base + java.io.File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Only the folder lookup is queued here; later steps are added as each result arrives.
	 */
	@Override
	protected void prepareNewJob() {
		// 先读取云端的备份音乐文件夹
		CheckCloudFolderExistStep getCloudFolderStep = new CheckCloudFolderExistStep("我的音乐/" + phoneName);
		getCloudFolderStep.setId(ID_GET_BACKUP_MUSIC_FOLDER);
		incompletedSteps.add(getCloudFolderStep);
	}

}
