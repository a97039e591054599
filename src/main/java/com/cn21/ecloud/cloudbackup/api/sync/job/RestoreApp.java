/*
 * Restores apps from a per-phone cloud backup as a chain of steps, where each step's result
 * decides the next step queued. The chain reads local app info, finds the phone's app folder and
 * app.xml in the cloud, downloads and parses the file, filters out installed apps and resolves
 * download URLs. It then downloads and runs each APK and finally recounts local apps. A failed
 * step marks the job failed and queues nothing further. A missing folder or file publishes the
 * counts and ends the chain early. Progress steps through 5–60, then grows by 5 for each
 * downloaded APK.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFileExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFolderExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.DownloadFileFromCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.DownloadFileFromUrlStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.AnalyzeAppXmlStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.ExecuteApkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.FilterInstalledAppStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.GetLocalAppCountStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.GetLocalAppInfosStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.UpdateAppInfoDownloadUrlsStep;

import java.util.List;

public class RestoreApp extends AbstractJob {

	private static final long serialVersionUID = 1L;

	private final static int ID_GET_LOCAL_APP_INFOS = 1;
	private final static int ID_GET_BACKUP_APP_FOLDER = 2;
	private final static int ID_GET_APP_XML_CLOUD_FILE_ID = 3;
	private final static int ID_DOWNLOAD_APP_XML = 4;
	private final static int ID_ANALYZE_APP_XML = 5;
	private final static int ID_FILTER_INSTALLED_APP = 6;
	private final static int ID_UPDATE_DOWNLOAD_URLS = 7;
	private final static int ID_DOWNLOAD_APK = 8;
	private final static int ID_EXECUTE_APK = 9;
	private final static int ID_GET_LOCAL_APP_COUNT = 10;
	
	private String phoneName;
	
	private List<AppInfo> localAppInfos;
	private List<AppInfo> remoteAppInfos;
	
	private int localAppCount;
	private int remoteAppCount;
	private int needDownloadAppCount;
	private int downloadSuccessAppCount;
	
	private Long cloudAppFolderId;

	public RestoreApp(String jobName, String phoneName) {
		super(jobName);
		this.phoneName = phoneName;
	}

	@Override
	protected void afterStepDone(StepResult stepResult) {
		// Every step's own message is copied to localMessage before its branch runs.
		jobStatus.setLocalMessage(stepResult.getMessage());
		int stepId = currentStep.getId();
		if (stepId == ID_GET_LOCAL_APP_INFOS) {
			if(!stepResult.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(5);
				localAppInfos=(List<AppInfo>) stepResult.getData("localAppInfos");
				localAppCount = localAppInfos.size();
				
				// The cloud folder path is built from the phoneName given to the constructor.
				CheckCloudFolderExistStep checkCloudFolderExistStep = new CheckCloudFolderExistStep("我的应用/手机备份/备份/" + phoneName + "/应用程序");
				checkCloudFolderExistStep.setId(ID_GET_BACKUP_APP_FOLDER);
				// addFirst runs the next step of the chain ahead of anything still queued.
				incompletedSteps.addFirst(checkCloudFolderExistStep);
			}			
		} else if( stepId == ID_GET_BACKUP_APP_FOLDER ) {
			if(!stepResult.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(10);
				cloudAppFolderId=(Long)stepResult.getData("existCloudFolderId");
				// No backup folder for this phone: local count with a remote count of 0 is
				// published, and no further steps are queued.
				if(cloudAppFolderId == null) {
					jobStatus.setLocalCount(localAppCount);
					jobStatus.setRemoteCount(0);					
					return;
				}
				
				CheckCloudFileExistStep checkCloudFileExistStep = new CheckCloudFileExistStep( cloudAppFolderId ,"app.xml");
				checkCloudFileExistStep.setId(ID_GET_APP_XML_CLOUD_FILE_ID);
				incompletedSteps.addFirst(checkCloudFileExistStep);
				
				jobStatus.setMessage("读取云端数据...");
			}			
		} else if( stepId == ID_GET_APP_XML_CLOUD_FILE_ID) {
			if(!stepResult.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(20);
				Long cloudAppXmlId=(Long)stepResult.getData("existCloudFileId");
				// Folder exists but holds no app.xml: handled the same way as a missing folder.
				if(cloudAppXmlId == null) {
					jobStatus.setLocalCount(localAppCount);
					jobStatus.setRemoteCount(0);					
					return;
				}
				
				DownloadFileFromCloudStep downloadFileFromCloudStep = new DownloadFileFromCloudStep(cloudAppXmlId,ApiConstants.APP_IMPORT_PATH,"app.xml");
				downloadFileFromCloudStep.setId(ID_DOWNLOAD_APP_XML);
				incompletedSteps.addFirst(downloadFileFromCloudStep);
				
			}			
		} else if( stepId == ID_DOWNLOAD_APP_XML) {
			if(!stepResult.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(30);
				AnalyzeAppXmlStep analyzeAppXmlStep = new AnalyzeAppXmlStep();
				analyzeAppXmlStep.setId(ID_ANALYZE_APP_XML);
				incompletedSteps.addFirst(analyzeAppXmlStep);
			}			
		} else if( stepId == ID_ANALYZE_APP_XML) {
			if(!stepResult.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(40);
				remoteAppInfos=(List<AppInfo>) stepResult.getData("appInfos");
				remoteAppCount = remoteAppInfos.size();
				
				// An empty backup list ends the chain here with the counts published.
				if(remoteAppInfos.size() > 0){
					FilterInstalledAppStep step = new FilterInstalledAppStep(localAppInfos, remoteAppInfos);
					step.setId(ID_FILTER_INSTALLED_APP);
					incompletedSteps.addFirst(step);			
				}else{
					jobStatus.setLocalCount(localAppCount);
					jobStatus.setRemoteCount(remoteAppCount);
				}
			}			
		} else if( stepId == ID_FILTER_INSTALLED_APP) {
			if(!stepResult.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(50);
				// remoteAppInfos is checked again before resolving URLs; if it is empty, the chain
				// ends with the counts published.
				if(remoteAppInfos.size() > 0){
					UpdateAppInfoDownloadUrlsStep step = new UpdateAppInfoDownloadUrlsStep(remoteAppInfos);
					step.setId(ID_UPDATE_DOWNLOAD_URLS);
					incompletedSteps.addFirst(step);
				}else{
					jobStatus.setLocalCount(localAppCount);
					jobStatus.setRemoteCount(remoteAppCount);
				}
			}			
		} else if( stepId == ID_UPDATE_DOWNLOAD_URLS) {
			if(!stepResult.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(60);
				// The total counts every remote app, including ones whose APK already exists
				// locally. So with 3 apps of which 2 are downloaded, the message ends at 2/3.
				needDownloadAppCount = remoteAppInfos.size();
				jobStatus.setNeedDownloadCount( needDownloadAppCount );
				DownloadFileFromUrlStep downloadStep;
				ExecuteApkStep exeAppStep;
				// Uses add rather than addFirst, so for each app the download runs before its
				// execute step, and the local count step runs after all of them.
				for(AppInfo info : remoteAppInfos){
					// A download is queued only when the APK is not already present and a URL is
					// known; the execute step is queued either way.
					if(!info.isApkExist() && !TextUtils.isEmpty(info.getDownloadUrl())){
						downloadStep = new DownloadFileFromUrlStep(info.getDownloadUrl(), ApiConstants.APP_IMPORT_PATH, info.cloudAppFileName() );
						downloadStep.setId(ID_DOWNLOAD_APK);
						incompletedSteps.add(downloadStep);						
					}
					exeAppStep = new ExecuteApkStep( info);
					exeAppStep.setId(ID_EXECUTE_APK);
					incompletedSteps.add(exeAppStep);
				}
				GetLocalAppCountStep getLocalAppCount = new GetLocalAppCountStep();
				getLocalAppCount.setId(ID_GET_LOCAL_APP_COUNT);
				incompletedSteps.add(getLocalAppCount);
				
				jobStatus.setMessage("正在恢复应用（0/" + needDownloadAppCount + "）" );
				
			}			
		} else if( stepId == ID_DOWNLOAD_APK) {
			// A failed download changes no counter or message; that app's execute step still runs.
			if(stepResult.isSuccess()){
				jobStatus.increaseProgress(5);	
				downloadSuccessAppCount++;
				jobStatus.setMessage("正在恢复应用（" + downloadSuccessAppCount + "/" + needDownloadAppCount + "）" );
			}			
		} else if( stepId == ID_EXECUTE_APK) {
			// The report fires once, from the execute step that sees exactly one step left in the
			// queue, with the number of successful downloads.
			if(incompletedSteps.size() == 1){
				ReportHelper.reportAction(SubEvent.Action.RestoreApp, downloadSuccessAppCount );
			}
			
		} else if (stepId == ID_GET_LOCAL_APP_COUNT) {
			if (stepResult.isSuccess()) {
				// If the recount fails, the count from the first step is published instead.
				localAppCount = (Integer) stepResult.getData("localAppCount");
			}
			jobStatus.setLocalCount(localAppCount);
			jobStatus.setRemoteCount(remoteAppCount);
		}
	}

	@Override
	protected void prepareNewJob() {
		// The chain always starts with reading local app info.
		GetLocalAppInfosStep getLocalAppInfosStep = new GetLocalAppInfosStep();
		getLocalAppInfosStep.setId(ID_GET_LOCAL_APP_INFOS);
		incompletedSteps.add(getLocalAppInfosStep);
	}

}
