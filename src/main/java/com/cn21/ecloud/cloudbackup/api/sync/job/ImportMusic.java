/*
 * Restores backed-up music for one source phone from the cloud into a local folder named after
 * that phone. A folder lookup finds the cloud music folder. A listing step then returns the cloud
 * files with music extensions that still need downloading, together with cloud and local totals.
 * One download step is queued per file, and each successful download advances progress, the
 * message and the local count.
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

import java.util.List;

/**
 * 作业：导入音乐
 */
public class ImportMusic extends AbstractJob{
	/** 版本序列化ID */
	private static final long serialVersionUID = 1L;
	/** 步骤：获取备份音乐文件夹信息 */
	private static final int ID_GET_BACKUP_MUSIC_FOLDER = 1;
	/** 步骤：获取需下载的音乐文件列表 */
	private static final int ID_GET_NEED_DOWNLOAD_MUSIC_FILES = 2;
	/** 步骤：下载一个音乐 */
	private static final int ID_DOWNLOAD_MUSIC = 3;
	/** 备份来源手机名称 */
    private  String phoneName;
    /** 云端音乐文件夹ID */
    private Long cloudMusicFolderId;
	/** 需下载的音乐数量 */
	private int needDownloadMusicCount;
	/** 本地已有音乐数量 */
	private int localMusicCount;
	/** 下载成功的同步音乐数量 */
	private int downloadSuccessMusicCount;
	
	/**
	 * phoneName names both the cloud backup subfolder and the local restore subfolder.
	 */
	public ImportMusic(String description, String phoneName) {
		super(description);
		this.phoneName = phoneName;
	}

	@Override
	protected void prepareNewJob() {
		//获取备份音乐文件夹信息: “我的应用/手机备份/换机/手机名称/音乐”
		final CheckCloudFolderExistStep step = new CheckCloudFolderExistStep(
				"我的应用/手机备份/换机/" + phoneName + "/音乐");
		
		step.setId(ID_GET_BACKUP_MUSIC_FOLDER);
		incompletedSteps.add(step);
	}
	
	@Override
	protected void afterStepDone(StepResult result) {
		this.jobStatus.setLocalMessage(result.getMessage());
		
		if(currentStep.getId() == ID_GET_BACKUP_MUSIC_FOLDER){
			if(!result.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(10);
				
				cloudMusicFolderId = (Long) result.getData("existCloudFolderId");
				
				// A successful lookup that returns no folder id is still treated as a failure, so
				// an absent folder is never listed.
				if(cloudMusicFolderId == null){
					jobStatus.markFailure();
				}else{
					//只下载音乐扩展名
					String[] musicExtensions = ApiConstants.DEFAULT_MUSIC_EXTENSIONS;
					GetCloudFolderAdditionalFilesStep step = new GetCloudFolderAdditionalFilesStep(cloudMusicFolderId,
							ApiConstants.RESTORE_MUSIC_PATH + phoneName, musicExtensions);
					// The local directory RESTORE_MUSIC_PATH + phoneName is the same one the
					// download steps write into.
					step.setId(ID_GET_NEED_DOWNLOAD_MUSIC_FILES);
					
					incompletedSteps.addFirst(step);
					
					jobStatus.setMessage("获取需要下载的音乐文件列表...");
				}
			}
		}else if(currentStep.getId() == ID_GET_NEED_DOWNLOAD_MUSIC_FILES){
			if(!result.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(20);
				
				List<File> cloudAdditionalFiles = (List<File>) result.getData("cloudAdditionalFiles");
				
				// These unboxing casts require the listing step to supply non-null totals.
				jobStatus.setRemoteCount( (Integer) result.getData("cloudFilesCount"));
				localMusicCount = (Integer) result.getData("localFilesCount");
				jobStatus.setLocalCount(localMusicCount);
				
				// This fixed count is the denominator of every later progress message.
				needDownloadMusicCount = cloudAdditionalFiles.size();
				
				for (File file : cloudAdditionalFiles) {
					DownloadFileFromCloudStep step = new DownloadFileFromCloudStep(file.id, ApiConstants.RESTORE_MUSIC_PATH + phoneName, file.name);
					step.setId(ID_DOWNLOAD_MUSIC);
					
					// add appends each download at the tail, so downloads run in listing order.
					incompletedSteps.add(step);
				}
			}
		}else if(currentStep.getId() == ID_DOWNLOAD_MUSIC){
			// A failed download changes no counter and does not mark the job failed.
			if(result.isSuccess()){
				// Each success adds 5 to progress, whatever the number of files.
				jobStatus.increaseProgress(5);
				
				downloadSuccessMusicCount++;
				
				// For example, with 3 files queued and 2 successes, the message reads 2/3.
				jobStatus.setMessage("正在恢复音乐（" + downloadSuccessMusicCount + "/" + needDownloadMusicCount + "）");
				
				// The local count is the listed baseline plus successes, for example 40 + 2 = 42.
				jobStatus.setLocalCount(localMusicCount + downloadSuccessMusicCount);
				
				ReportHelper.reportActionPerFile(SubEvent.Action.ImportMusic);
				
				// The total is reported from the success branch only, and only when no step
				// remains queued.
				if (incompletedSteps.isEmpty()) {
					ReportHelper.reportAction(SubEvent.Action.ImportMusic, downloadSuccessMusicCount);
				}
			}
		}
	}

}
