/*
 * Restores apps that are missing on this device from a phone-switch backup in the cloud by
 * chaining steps. Each finished step is handed to afterStepDone, which reads its result and queues
 * the next one. The order is: local app list, cloud folder, app.xml id, download, parse, filter
 * installed apps, refresh download URLs, per-app download and install, then a recount. Data passes
 * between steps through fields such as localAppInfos, remoteAppInfos and the counters. A failed
 * step marks the job failed, except an APK download, which is skipped. A missing folder or XML, or
 * no app left to restore, only publishes local and remote counts.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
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

/**
 * 功能: 应用-缺失恢复(换机导入)
 */
@SuppressWarnings("unchecked")
public class ImportApp extends AbstractJob {

	private static final long serialVersionUID = 1L;
	
    private List<AppInfo> localAppInfos;
    /**
     * Apps read from the cloud XML. The same list object is given to the filter and URL-refresh
     * steps, and the later size checks and the per-app loop read it after those steps have run.
     */
    private List<AppInfo> remoteAppInfos;
    private Long cloudAppFolderId;
    private int localAppCount;
    private int remoteAppCount;
    /**
     * Set to the size of remoteAppInfos after the URL refresh, so it counts apps whose APK already
     * exists as well as apps that get a download step; the progress text divides
     * downloadSuccessAppCount by it.
     */
    private int needDownloadAppCount;
    private int downloadSuccessAppCount;

    /**
     * Step ids let afterStepDone tell which step just finished; they only need to be distinct
     * within this job.
     */
    private static final int ID_GET_LOCAL_APP_INFOS = 1;
    private static final int ID_GET_EXPORT_APP_FOLDER = 2;
    private static final int ID_GET_APP_XML_CLOUD_FILE_ID = 3;
    private static final int ID_DOWNLOAD_APP_XML = 4;
    private static final int ID_ANALYZE_APP_XML = 5;
    private static final int ID_FILTER_INSTALLED_APP = 6;
    private static final int ID_UPDATE_DOWNLOAD_URLS = 7;
    private static final int ID_DOWNLOAD_APK = 8;
    private static final int ID_EXECUTE_APK = 9;
    private static final int ID_GET_LOCAL_APP_COUNT = 10;
	
	public ImportApp(String localMessage) {
		super(localMessage);
	}

	@Override
	protected void prepareNewJob() {
		// Only the first step is queued here; every later step is queued by afterStepDone from the
		// previous step's result.
		GetLocalAppInfosStep step = new GetLocalAppInfosStep();
		step.setId(ID_GET_LOCAL_APP_INFOS);
		incompletedSteps.add(step);
	}
	
	@Override
	protected void afterStepDone(StepResult stepResult) {

		// Runs for every step before the id dispatch, so the step's own message is shown even when
		// the branch then fails the job.
		jobStatus.setLocalMessage(stepResult.getMessage());
		
		// 获取本地应用列表
		if (currentStep.getId() == ID_GET_LOCAL_APP_INFOS) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(5);
			
			localAppInfos = (List<AppInfo>) stepResult.getData("localAppInfos");
			localAppCount = localAppInfos.size();

			// 待执行-获取云端应用程序文件夹文件ID
			CheckCloudFolderExistStep step = new CheckCloudFolderExistStep("我的应用/手机备份/换机/"
					+ Settings.getPhoneName() + "/应用程序");
			step.setId(ID_GET_EXPORT_APP_FOLDER);
			incompletedSteps.add(step);

		} 
		// 获取云端应用程序文件夹，不存在则结束
		else if (currentStep.getId() == ID_GET_EXPORT_APP_FOLDER) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(10);
			
			cloudAppFolderId = (Long) stepResult.getData("existCloudFolderId");
			// 文件夹不存在，则只更新数量
			if (cloudAppFolderId == null) {
				jobStatus.setLocalCount(localAppCount);
				jobStatus.setRemoteCount(0);
				return;
			}

			// 待执行-获取应用列表xml文件ID
			CheckCloudFileExistStep step = new CheckCloudFileExistStep(cloudAppFolderId, "app.xml");
			step.setId(ID_GET_APP_XML_CLOUD_FILE_ID);
			// addFirst puts the new step at the head of the queue so it runs before anything
			// already waiting.
			incompletedSteps.addFirst(step);
			jobStatus.setMessage("读取云端数据...");

		}
		// 获取应用列表xml文件ID，不存在则终止任务
		else if (currentStep.getId() == ID_GET_APP_XML_CLOUD_FILE_ID) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(20);
			
			Long cloudAppXmlFileId = (Long) stepResult.getData("existCloudFileId");
			// xml不存在，则只更新数量
			if (cloudAppXmlFileId == null) {
				jobStatus.setLocalCount(localAppCount);
				jobStatus.setRemoteCount(0);
				return;
			}

			// 待执行-下载应用列表xml文件
			DownloadFileFromCloudStep step = new DownloadFileFromCloudStep(cloudAppXmlFileId, ApiConstants.APP_IMPORT_PATH, "app.xml");
			step.setId(ID_DOWNLOAD_APP_XML);
			incompletedSteps.addFirst(step);

		} 
		// 下载应用列表xml文件，失败则终止任务
		else if (currentStep.getId() == ID_DOWNLOAD_APP_XML) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(30);

			// 待执行-解析应用列表xml文件内容
			AnalyzeAppXmlStep step = new AnalyzeAppXmlStep();
			step.setId(ID_ANALYZE_APP_XML);
			incompletedSteps.addFirst(step);

		} 
		// 解析应用列表xml文件内容，失败则终止任务
		else if (currentStep.getId() == ID_ANALYZE_APP_XML) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(40);
			
			remoteAppInfos = (List<AppInfo>) stepResult.getData("appInfos");
			remoteAppCount = remoteAppInfos.size();
			// 若xml中无应用数据，则只更新数量
			if (remoteAppInfos.size() <= 0) {
				jobStatus.setLocalCount(localAppCount);
				jobStatus.setRemoteCount(remoteAppCount);
				return;
			}

			// 待执行-过滤已安装应用（已下载的暂不执行下载以及安装操作）
			FilterInstalledAppStep step = new FilterInstalledAppStep(localAppInfos, remoteAppInfos);
			step.setId(ID_FILTER_INSTALLED_APP);
			incompletedSteps.addFirst(step);

		} 
		// 过滤已安装应用
		else if (currentStep.getId() == ID_FILTER_INSTALLED_APP) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(50);
			
			// 若过滤后无待恢复应用，则只更新数量
			if (remoteAppInfos.size() <= 0) {
				jobStatus.setLocalCount(localAppCount);
				jobStatus.setRemoteCount(remoteAppCount);
				return;
			}

			// 待执行-刷新应用最新下载地址
			UpdateAppInfoDownloadUrlsStep step = new UpdateAppInfoDownloadUrlsStep(remoteAppInfos);
			step.setId(ID_UPDATE_DOWNLOAD_URLS);
			incompletedSteps.addFirst(step);

		} 
		// 刷新应用最新下载地址，若刷新失败则终止任务
		else if (currentStep.getId() == ID_UPDATE_DOWNLOAD_URLS) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(60);
			
			needDownloadAppCount = remoteAppInfos.size();
			jobStatus.setNeedDownloadCount(needDownloadAppCount);
			// Uses add, so the steps run in list order: each app's optional download comes before
			// its install, and the recount is appended last. For example, app A has no APK and a
			// URL, and app B has its APK present; the queue becomes download A, install A, install
			// B, recount.
			for (AppInfo remoteAppInfo : remoteAppInfos) {
				// A download is queued only when no APK is present and a URL is available; the
				// install step is queued in every case.
				if (!remoteAppInfo.isApkExist() && !TextUtils.isEmpty(remoteAppInfo.getDownloadUrl())) {
					// 待执行-下载apk文件
					DownloadFileFromUrlStep step = new DownloadFileFromUrlStep(
							remoteAppInfo.getDownloadUrl(),
							ApiConstants.APP_IMPORT_PATH,
							remoteAppInfo.cloudAppFileName());
					step.setId(ID_DOWNLOAD_APK);
					incompletedSteps.add(step);
				}
				// 待执行-执行apk文件
				ExecuteApkStep step = new ExecuteApkStep(remoteAppInfo);
				step.setId(ID_EXECUTE_APK);
				incompletedSteps.add(step);
			}
			
			GetLocalAppCountStep step = new GetLocalAppCountStep();
			step.setId(ID_GET_LOCAL_APP_COUNT);
			incompletedSteps.add(step);
			
			// Starts at 0 of needDownloadAppCount. For example, with 4 apps where one APK already
			// exists there are at most three downloads, so the text can stop at 3/4.
			jobStatus.setMessage("正在恢复应用（0/" + needDownloadAppCount + "）");

		} 
		// 下载apk文件，若失败则跳过并继续下载
		else if (currentStep.getId() == ID_DOWNLOAD_APK) {
			
			if (!stepResult.isSuccess()) {
				// A failed download neither fails the job nor changes progress or the counter;
				// that app's install step still runs after it.
				return;
			}
			
			// Adds 5 on top of the 60 set after the URL refresh; for example, three successful
			// downloads bring progress to 75.
			jobStatus.increaseProgress(5);
			
			downloadSuccessAppCount++;
			jobStatus.setMessage("正在恢复应用（" + downloadSuccessAppCount + "/" + needDownloadAppCount + "）");

		} 
		// 执行apk文件，不论成功与否都继续，全部结束时上报
		else if (currentStep.getId() == ID_EXECUTE_APK) {
			
			// 任务全部完成
			if (incompletedSteps.isEmpty()) {
				ReportHelper.reportAction(SubEvent.Action.ImportApp, downloadSuccessAppCount);
			}

		} 
		// 重新获取本地应用数量并更新
		else if (currentStep.getId() == ID_GET_LOCAL_APP_COUNT) {
			
			if (stepResult.isSuccess()) {
				// On failure the count taken by the first step is kept.
				localAppCount = (Integer)stepResult.getData("localAppCount");
			}
			
			jobStatus.setLocalCount(localAppCount);
			jobStatus.setRemoteCount(remoteAppCount);
			
		}
		
	}
	
}
