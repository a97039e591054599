/*
 * Exports local music files to a cloud folder named 音乐 under the device's change-phone backup
 * path, as a chain of steps. prepareNewJob queues only the first folder step. afterStepDone then
 * reads the finished step's id and queues the next step at the head of incompletedSteps. The chain
 * runs folder create, folder delete, folder create again, local listing, filtering against the
 * cloud folder, and then one upload per file. The folder id and the counters carry data between
 * these callbacks, and a failed step before the uploads marks the job failed and queues nothing
 * more.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CreateCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.DeleteCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.UploadFileToCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.music.FilterNeedUploadMusicFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.music.GetLocalMusicFilesStep;

import java.io.File;
import java.util.List;

public class ExportMusic extends AbstractJob {
	// 获取备份文件夹id
	private static final int ID_GET_BACKUP_MUSIC_FOLDER_ID = 1;
	// 删除备份文件夹
	private static final int ID_DELETE_CLOUD_BACKUP_MUSIC_FOLDER = 2;
	// 创建备份文件夹
	private static final int ID_CREATE_BACKUP_MUSIC_FOLDER = 3;
	// 读取本地音乐文件列表
	private static final int ID_GET_LOCAL_MUSIC_FILES = 4;
	// 筛选出需要上传的音乐文件
	private static final int ID_GET_UPLOAD_MUSIC_LIST = 5;
	// 上传
	private static final int ID_UPLOAD_MUSIC_FILE = 6;

	private static final long serialVersionUID = 1L;

	/**
	 * Id from the latest folder-creation result. Both creation branches set it, and the filter and
	 * upload steps read it.
	 */
	private Long cloudMusicFolderId;

	/** 本地音乐文件数量 */
	private int localMusicCount;

	/** 需要上传的音乐数量 */
	private int needUploadMusicCount;

	/** 远端音乐文件数量 */
	private int remoteMusicCount;

	/** 本次导出成功的音乐数量 */
	private int uploadSuccessMusicCount;

	public ExportMusic(String id) {
		super(id);
	}

	@Override
	protected void prepareNewJob() {
		// Only the first step is queued here; each later step is queued from afterStepDone once
		// the step before it reports.
		CreateCloudFolderStep createCloudFolderStep = new CreateCloudFolderStep(
				-11L,
				"我的应用/手机备份/换机/"
						+ Settings.getCustomedDeviceNameSetting(),
				"音乐");
		createCloudFolderStep.setId(ID_GET_BACKUP_MUSIC_FOLDER_ID);

		incompletedSteps.add(createCloudFolderStep);
	}

	@Override
	protected void afterStepDone(StepResult result) {
		// Runs before the branching, so every step's message reaches the status, including the
		// messages of failed steps.
		jobStatus.setLocalMessage(result.getMessage());
		if (currentStep.getId() == ID_GET_BACKUP_MUSIC_FOLDER_ID) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
			} else {
				cloudMusicFolderId = (Long) result
						.getData("createdFolderId");
				// A successful result with no createdFolderId still fails the job, because the
				// delete step needs that id.
				if (cloudMusicFolderId == null) {
					jobStatus.markFailure();
				} else {
					DeleteCloudFolderStep delCloud = new DeleteCloudFolderStep(
							cloudMusicFolderId);
					delCloud.setId(ID_DELETE_CLOUD_BACKUP_MUSIC_FOLDER);
					// addFirst puts the follow-up at the head of the queue, ahead of anything
					// already waiting.
					incompletedSteps.addFirst(delCloud);

					jobStatus.setMessage("进行云端目录操作...");
				}
			}
		} else if (currentStep.getId() == ID_DELETE_CLOUD_BACKUP_MUSIC_FOLDER) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
			} else {
				CreateCloudFolderStep createCloudFolderStep = new CreateCloudFolderStep(
						-11L,
						"我的应用/手机备份/换机/"
								+ Settings.getCustomedDeviceNameSetting(),
						"音乐");
				createCloudFolderStep.setId(ID_CREATE_BACKUP_MUSIC_FOLDER);
				incompletedSteps.addFirst(createCloudFolderStep);
			}
		} else if (currentStep.getId() == ID_CREATE_BACKUP_MUSIC_FOLDER) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
			} else {
				cloudMusicFolderId = (Long) result
						.getData("createdFolderId");
				if (cloudMusicFolderId == null) {
					jobStatus.markFailure();
				} else {
					jobStatus.setProgress(5D);
					// 读取本地音乐文件列表
					GetLocalMusicFilesStep getLocalMusicFilesStep = new GetLocalMusicFilesStep();
					getLocalMusicFilesStep.setId(ID_GET_LOCAL_MUSIC_FILES);

					incompletedSteps.addFirst(getLocalMusicFilesStep);
					jobStatus.setMessage("获取本地音乐文件列表...");
				}
			}
		} else if (currentStep.getId() == ID_GET_LOCAL_MUSIC_FILES) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
			} else {
				List<File> localMusicList = (List<File>) result
						.getData("localMusicFiles");
				// The local count is also what the final summary report sends, rather than the
				// number uploaded.
				localMusicCount = localMusicList.size();
				jobStatus.setLocalCount(localMusicCount);
				// With no local files the job ends as a success at once, with no filtering or
				// uploads.
				if (localMusicList.size() == 0) {
					jobStatus.markSuccess();
				} else {
					jobStatus.setProgress(10D);

					FilterNeedUploadMusicFileStep filterNeedUploadMusicStep = new FilterNeedUploadMusicFileStep(
							cloudMusicFolderId, localMusicList);
					filterNeedUploadMusicStep
							.setId(ID_GET_UPLOAD_MUSIC_LIST);
					incompletedSteps.addFirst(filterNeedUploadMusicStep);

					jobStatus.setMessage("准备备份...");
				}

			}
		} else if (currentStep.getId() == ID_GET_UPLOAD_MUSIC_LIST) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(20D);

				List<File> needUploadMusicList = (List<File>) result
						.getData("needUploadMusicFiles");
				needUploadMusicCount = needUploadMusicList.size();
				
				// Unboxing cast: the filter result must carry remoteMusicFilesCount, or this line
				// throws.
				remoteMusicCount = (Integer) result.getData("remoteMusicFilesCount");

				// 上传文件
				for (File temp : needUploadMusicList) {
					UploadFileToCloudStep uploadFileToCloudStep = new UploadFileToCloudStep(
							cloudMusicFolderId.longValue(), temp.getPath());
					uploadFileToCloudStep.setId(ID_UPLOAD_MUSIC_FILE);
					// Each addFirst goes in front of the one before it, so the list's last file
					// ends up at the head. For files A, B, C the queue reads C, B, A.
					incompletedSteps.addFirst(uploadFileToCloudStep);
				}

				jobStatus.setMessage("正在上传（0/" + needUploadMusicCount + "）");
			}
		} else if (currentStep.getId() == ID_UPLOAD_MUSIC_FILE) {
			if(result.isSuccess()){
				// Progress rises by 5 for each successful upload, on top of the 20 set after
				// filtering. A failed upload changes no counter and does not fail the job.
				jobStatus.increaseProgress(5D);
				
				uploadSuccessMusicCount += 1;
				// 上报每个文件上传成功的行为
				ReportHelper.reportActionPerFile(SubEvent.Action.ExportMusic);
				// An empty queue after a successful upload means it was the last step, so the
				// summary goes out once. It is not sent if the last upload fails.
				if(incompletedSteps.isEmpty()){
					// 上报最后上传的汇总情况
					ReportHelper.reportAction(SubEvent.Action.ExportMusic, localMusicCount);
				}
				jobStatus.setMessage("正在上传（" + uploadSuccessMusicCount + "/"
						+ needUploadMusicCount + "）");

				// The remote count is what the cloud already held plus the uploads so far; for
				// example, 8 remote and 3 uploaded gives 11.
				jobStatus.setRemoteCount(remoteMusicCount + uploadSuccessMusicCount);
			}
		}
	}
}
