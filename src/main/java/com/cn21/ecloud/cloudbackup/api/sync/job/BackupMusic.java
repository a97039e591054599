/*
 * Backs up local music files by uploading each one not yet on the cloud into a per-device folder.
 * prepareNewJob opens the shared SimpleDbHelper and queues the first folder-creation step;
 * afterStepDone then chains a second folder-creation step that yields the target folder id, a
 * local scan, a filter step returning the files still to upload and the remote count, and one
 * upload step per file. Follow-up steps are added with addFirst, at the head of incompletedSteps.
 * The database helper is closed when the queue is empty after a successful upload.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CreateCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.UploadFileToCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.music.FilterNeedUploadMusicFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.music.GetLocalMusicFilesStep;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;

import java.io.File;
import java.util.List;

public class BackupMusic extends AbstractJob {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Step ids; afterStepDone compares currentStep.getId() with each one to pick the branch.
	 */
	private static final int ID_CREATE_BACKUP_MUSIC_FOLDER_1 = 1;
	private static final int ID_CREATE_BACKUP_MUSIC_FOLDER_2 = 2;
	private static final int ID_GET_LOCAL_MUSIC_FILES = 3;
	private static final int ID_GET_UPLOAD_MUSIC_LIST = 4;
	private static final int ID_UPLOAD_MUSIC_FILE = 5;
	
	private int localMusicCount;
	private int remoteMusicCount;
	/**
	 * needUploadMusicCount is fixed by the filter step; uploadSuccessMusicCount counts successful
	 * uploads and drives both the message and the remote count.
	 */
	private int needUploadMusicCount;
	private int uploadSuccessMusicCount;
	
	/**
	 * Folder id returned by the second create step; the filter and every upload use it.
	 */
	private Long cloudMusicFolderId;
	private boolean mOnlyGetCount;

	public BackupMusic(String id, boolean onlyGetCount) {
		super(id);
		mOnlyGetCount = onlyGetCount;
	}

	
	@Override
	protected void afterStepDone(StepResult result) {
		jobStatus.setLocalMessage(result
							.getMessage());
		
		// Only the success of the first create step is checked; its result data is never read.
		if (currentStep.getId() == ID_CREATE_BACKUP_MUSIC_FOLDER_1) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
				return;
			}			
			jobStatus.setProgress(5);
			
			CreateCloudFolderStep createCloudFolderStep = 
					new CreateCloudFolderStep(
							-14L
							,Settings.getCustomedDeviceNameSetting() 
						);
			createCloudFolderStep.setId(ID_CREATE_BACKUP_MUSIC_FOLDER_2);
			incompletedSteps.addFirst(createCloudFolderStep);
			return;
			
		} else if (currentStep.getId() == ID_CREATE_BACKUP_MUSIC_FOLDER_2) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
				return;
			}			
			// A success without a folder id still fails the job, since uploads need a target
			// folder.
			cloudMusicFolderId = (Long)result
									.getData("createdFolderId");
			if (cloudMusicFolderId == null) {
				jobStatus.markFailure();
				return;
			}
			jobStatus.setProgress(5);
			GetLocalMusicFilesStep getLocalMusicFilesStep = 
					new GetLocalMusicFilesStep();
			getLocalMusicFilesStep.setId(ID_GET_LOCAL_MUSIC_FILES);
			incompletedSteps.addFirst(getLocalMusicFilesStep);
			jobStatus.setMessage("获取本地音乐文件列表...");
			return;
			
		} else if (currentStep.getId() == ID_GET_LOCAL_MUSIC_FILES) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			@SuppressWarnings("unchecked")
			List<File> localMusicFiles = (List<File>) result.getData("localMusicFiles");
			// A missing list returns without queuing a step or marking the status.
			if (localMusicFiles == null) {
				return;
			}
			localMusicCount = localMusicFiles.size();
			jobStatus.setLocalCount(localMusicCount);
			if(com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper.getInstance().isNewDb("2")){
				FilterNeedUploadMusicFileStep filterNeedUploadMusicFileStep = 
						new FilterNeedUploadMusicFileStep(cloudMusicFolderId
														, localMusicFiles
														);
				jobStatus.setProgress(10);
				filterNeedUploadMusicFileStep.setId(ID_GET_UPLOAD_MUSIC_LIST);
				incompletedSteps.addFirst(filterNeedUploadMusicFileStep);
				jobStatus.setMessage("准备备份...");
			}else{
				jobStatus.setProgress(10);
				FilterNeedUploadMusicFileStep filterNeedUploadMusicFileStep = 
						new FilterNeedUploadMusicFileStep(cloudMusicFolderId
														, localMusicFiles
														);
				filterNeedUploadMusicFileStep.setId(ID_GET_UPLOAD_MUSIC_LIST);
				incompletedSteps.addFirst(filterNeedUploadMusicFileStep);
				jobStatus.setMessage("准备备份...");
			}
			return;
			
		} else if (currentStep.getId() == ID_GET_UPLOAD_MUSIC_LIST) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
				return;
			}	
			jobStatus.setProgress(20);
			@SuppressWarnings("unchecked")
			List<File> needUploadMusicFiles = (List<File>) result.getData("needUploadMusicFiles");
			needUploadMusicCount = needUploadMusicFiles.size();
			// The remote count comes from the filter step, not from a separate listing.
			remoteMusicCount = (Integer) result.getData("remoteMusicFilesCount");
			jobStatus.setRemoteCount(remoteMusicCount);
			
			// Nothing to upload counts as success, in count-only mode as well.
			if (needUploadMusicCount == 0) {
				jobStatus.markSuccess();
				return;
			}
			
			// Count-only mode returns with the counts published and no upload steps queued.
			if (mOnlyGetCount) {
				return;
			}
			
			// One upload step per file, each placed at the head of the queue.
			for (File musicFile: needUploadMusicFiles) {
				UploadFileToCloudStep uploadCloudFileSetep = 
						new UploadFileToCloudStep(
								cloudMusicFolderId
								,musicFile.getPath()
								,"2"
							);
				uploadCloudFileSetep.setId(ID_UPLOAD_MUSIC_FILE);
				incompletedSteps.addFirst(uploadCloudFileSetep);
			}
			jobStatus.setMessage("正在上传（0/"+(needUploadMusicCount)+"）");
			return;
			
		} else if (currentStep.getId() == ID_UPLOAD_MUSIC_FILE) {
			// A failed upload is skipped: no progress, no count, and the remaining uploads
			// continue.
			if (!result.isSuccess()) {
				return;
			}
			// Uploads share 80 points of progress, from 20 to 100; with 4 files each success adds
			// 20. The 5.0 fallback applies only when the count is zero.
			double progress = 80.0; // 20% - 100%
			double progressIncrement = progress / needUploadMusicCount;
			progressIncrement = needUploadMusicCount > 0 ? progressIncrement : 5.0;
			jobStatus.increaseProgress(progressIncrement);
			
			uploadSuccessMusicCount ++;
			jobStatus.setMessage("正在上传（"+uploadSuccessMusicCount+"/"+(needUploadMusicCount)+"）");
			jobStatus.setRemoteCount(remoteMusicCount+uploadSuccessMusicCount);
			ReportHelper.reportActionPerFile(SubEvent.Action.BackupMusic);
			// An empty queue after a success means the last upload has run, so the database is
			// closed and the total is reported once.
			if (incompletedSteps.isEmpty()) {
				//uploaded
				SimpleDbHelper.getInstance().close();
				ReportHelper.reportAction(SubEvent.Action.BackupMusic, uploadSuccessMusicCount);
			}
		}
	}
	
	/**
	 * Queues the first folder-creation step and opens the database that the final upload closes.
	 */
	@Override
	protected void prepareNewJob() {
		// Get/Create the music folder
		CreateCloudFolderStep createCloudFolderStep = 
			new CreateCloudFolderStep(-16L,  "手机备份/备份/"
						+Settings.getCustomedDeviceNameSetting()
						, "音乐"
					);
		createCloudFolderStep.setId(ID_CREATE_BACKUP_MUSIC_FOLDER_1);
		incompletedSteps.add(createCloudFolderStep);
		SimpleDbHelper.getInstance().open(ApiEnvironment.getAppContext());
	}
}
