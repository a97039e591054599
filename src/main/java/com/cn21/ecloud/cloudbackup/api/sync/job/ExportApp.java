/*
 * Backs up installed apps to a per-device cloud folder as a chain of steps. Each finished step's
 * result is handled in afterStepDone, which queues the next step with addFirst so it goes ahead of
 * anything already waiting in incompletedSteps. prepareNewJob seeds only the folder-creation step;
 * the chain then reads local apps, splits them by market lookup, uploads app files the cloud
 * lacks, updates cloud app info, finds any existing app.xml, writes a new one and uploads it.
 * Values produced by earlier steps are kept in fields because later branches need them. Any failed
 * step except a single app upload marks the job failed and queues nothing more.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent.Action;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFileExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CreateCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.UploadFileToCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.CompareMarketAppInfosStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.CreateAppXmlFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.GetLocalAppInfosStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.GetNeedUploadAppInfosStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.UpdateAppInfosOnCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.UploadAppToCloudStep;

import java.util.List;

/**
 * 安装应用的备份任务
 */
public class ExportApp extends AbstractJob {

    private static final long serialVersionUID = 1L;

    /**
     * Step ids are only dispatch keys compared against currentStep.getId() in afterStepDone; they
     * need to be distinct within this job, and the same numbers are reused by the other export
     * jobs.
     */
    private static final int ID_CREATE_BACKUP_APP_FOLDER = 1;
    private static final int ID_GET_LOCAL_APP_PACKAGE_NAMES = 2;
    private static final int ID_COMPARE_MARKET_APP_INFOS = 3;
    private static final int ID_GET_UPLOAD_APP_LIST = 4;
    private static final int ID_UPLOAD_APP = 5;
    private static final int ID_UPDATE_NEED_UPLOAD_APP_LIST = 6;
    private static final int ID_GET_APP_XML_CLOUD_ID = 7;
    private static final int ID_CREATE_APP_XML = 8;
    private static final int ID_UPLOAD_APP_XML = 9;

    /**
     * Cloud folder id from the folder-creation step; every later cloud step is given it, so the
     * chain stops if it comes back null.
     */
    private Long cloudAppFolderId;
    private Long cloudAppXmlId;
    /**
     * The market-found list goes into app.xml but is never uploaded as files; only the not-found
     * list is checked against the cloud and uploaded.
     */
    private List<AppInfo> marketFoundAppInfos;
    private List<AppInfo> marketNotFoundAppInfos;
    /**
     * These counts feed the progress messages and the final report: localAppCount is what gets
     * reported, and remoteAppCount is the count the app.xml step returns.
     */
    private int localAppCount;
    private int marketFoundAppCount;
    private int uploadSuccessAppCount;
    private int needUploadAppCount;
    private int remoteAppCount;

    public ExportApp(String taskId) {
        super(taskId);
    }

    /**
     * Seeds the queue with a single step; every later step is queued from afterStepDone, so this
     * is the only entry point of the chain.
     */
    @Override
    protected void prepareNewJob() {
        CreateCloudFolderStep createBackupAppFolderStep = new CreateCloudFolderStep(
                -11L, "我的应用/手机备份/换机/" + Settings.getCustomedDeviceNameSetting(),
                "应用程序");
        createBackupAppFolderStep.setId(ID_CREATE_BACKUP_APP_FOLDER);
        incompletedSteps.add(createBackupAppFolderStep);
    }

    @Override
    protected void afterStepDone(StepResult result) {
        // Runs before the dispatch so the latest step message is recorded whichever branch
        // follows, including for failed uploads.
        jobStatus.setLocalMessage(result.getMessage());

        if (currentStep.getId() == ID_CREATE_BACKUP_APP_FOLDER) {
            // 备份目录创建完毕
            if (!result.isSuccess()) {
                // 创建失败则不继续备份
                jobStatus.markFailure();
            } else {
                cloudAppFolderId = (Long) result.getData("createdFolderId");
                if (cloudAppFolderId == null) {
                    jobStatus.markFailure();
                } else {
                    jobStatus.setProgress(5.0);

                    GetLocalAppInfosStep getLocalAppInfosStep = new GetLocalAppInfosStep();
                    getLocalAppInfosStep.setId(ID_GET_LOCAL_APP_PACKAGE_NAMES);

                    incompletedSteps.addFirst(getLocalAppInfosStep);

                    jobStatus.setMessage("读取本地应用列表...");
                }
            }
        } else if (currentStep.getId() == ID_GET_LOCAL_APP_PACKAGE_NAMES) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                List<AppInfo> localAppInfos = (List<AppInfo>) result.getData("localAppInfos");

                // An empty list ends the job as a success right away, with no cloud writes and no
                // app.xml.
                localAppCount = localAppInfos.size();

                // 没有可备份的应用
                if (localAppInfos.size() == 0) {
                    jobStatus.markSuccess();
                } else {
                    // 从apk市场比对可以下载到的应用
                    jobStatus.setProgress(10.0);

                    CompareMarketAppInfosStep compareMarketAppInfosStep = new CompareMarketAppInfosStep(localAppInfos);
                    compareMarketAppInfosStep.setId(ID_COMPARE_MARKET_APP_INFOS);

                    incompletedSteps.addFirst(compareMarketAppInfosStep);

                    jobStatus.setMessage("准备备份...");
                }

            }
        } else if (currentStep.getId() == ID_COMPARE_MARKET_APP_INFOS) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(15.0);

                // Both lists are kept in fields because the app.xml step, several steps later,
                // needs them.
                marketFoundAppInfos = (List<AppInfo>) result.getData("marketFoundAppInfos");
                marketFoundAppCount = marketFoundAppInfos.size();
                marketNotFoundAppInfos = (List<AppInfo>) result.getData("marketNotFoundAppInfos");

                // 更新云上已备份应用信息
                UpdateAppInfosOnCloudStep updateAppInfosOnCloudStep = new UpdateAppInfosOnCloudStep(cloudAppFolderId,
                        marketNotFoundAppInfos);
                updateAppInfosOnCloudStep.setId(ID_UPDATE_NEED_UPLOAD_APP_LIST);

                // Both steps go to the head, so the need-upload step (queued second) runs before
                // the update step, and the upload steps it later queues also land ahead of the
                // update step.
                incompletedSteps.addFirst(updateAppInfosOnCloudStep);

                // 分析哪些本地应用需要备份（本地有，云上没有）
                GetNeedUploadAppInfosStep getNeedUploadAppInfosStep = new GetNeedUploadAppInfosStep(cloudAppFolderId,
                        marketNotFoundAppInfos);
                getNeedUploadAppInfosStep.setId(ID_GET_UPLOAD_APP_LIST);

                incompletedSteps.addFirst(getNeedUploadAppInfosStep);
            }
        } else if (currentStep.getId() == ID_GET_UPLOAD_APP_LIST) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(20.0);

                List<AppInfo> needUploadAppInfos = (List<AppInfo>) result
                        .getData("needUploadAppInfos");
                needUploadAppCount = needUploadAppInfos.size();

                // 添加上传应用任务到任务列表头
                for (AppInfo appInfo : needUploadAppInfos) {
                    UploadAppToCloudStep step = new UploadAppToCloudStep(cloudAppFolderId, appInfo);
                    step.setId(ID_UPLOAD_APP);

                    incompletedSteps.addFirst(step);
                }

                // The total counts market-found apps as already done, since they are never
                // uploaded; e.g. 4 found and 3 to upload gives "0/7", and after the first
                // successful upload the counter reads "5/7".
                jobStatus.setMessage("正在上传（" + 0 + "/"
                        + (marketFoundAppCount + needUploadAppCount) + "）");
            }
        } else if (currentStep.getId() == ID_UPLOAD_APP) {
            // 即使应用文件上传失败，也没必要整个任务失败，
            // 不能阻断后面的步骤
            if (result.isSuccess()) {
                // A failed upload changes neither progress nor counter, so the counter can finish
                // below its total; with three successful uploads, progress goes from 20 to 35.
                jobStatus.increaseProgress(5.0);

                uploadSuccessAppCount++;

                jobStatus.setMessage("正在上传（" + (marketFoundAppCount + uploadSuccessAppCount) + "/"
                        + (marketFoundAppCount + needUploadAppCount) + "）");
            }
        } else if (currentStep.getId() == ID_UPDATE_NEED_UPLOAD_APP_LIST) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.increaseProgress(5.0);

                // Looks for an existing app.xml in the app folder so the later upload can be
                // handed its id.
                CheckCloudFileExistStep checkCloudFileExistStep = new CheckCloudFileExistStep(cloudAppFolderId,
                        "app.xml");
                checkCloudFileExistStep.setId(ID_GET_APP_XML_CLOUD_ID);

                incompletedSteps.addFirst(checkCloudFileExistStep);
            }
        } else if (currentStep.getId() == ID_GET_APP_XML_CLOUD_ID) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.increaseProgress(5.0);

                // Kept for the upload step two steps later, after the new app.xml has been written
                // locally.
                cloudAppXmlId = (Long) result.getData("existCloudFileId");

                CreateAppXmlFileStep createAppXmlFileStep = new CreateAppXmlFileStep(marketFoundAppInfos,
                        marketNotFoundAppInfos);
                createAppXmlFileStep.setId(ID_CREATE_APP_XML);

                incompletedSteps.addFirst(createAppXmlFileStep);
            }
        } else if (currentStep.getId() == ID_CREATE_APP_XML) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.increaseProgress(5.0);

                // The cast unboxes an Integer, so the step has to put an Integer under "appCount".
                remoteAppCount = (Integer) result.getData("appCount");

                // 上传app.xml到云端，覆盖旧版app.xml
                UploadFileToCloudStep uploadFileToCloudStep = new UploadFileToCloudStep(cloudAppFolderId,
                        ApiConstants.LOCAL_APP_XML_FILE_PATH, cloudAppXmlId);
                uploadFileToCloudStep.setId(ID_UPLOAD_APP_XML);

                incompletedSteps.addFirst(uploadFileToCloudStep);
            }
        } else if (currentStep.getId() == ID_UPLOAD_APP_XML) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                // Counts are reported and stored only after app.xml is uploaded; the reported
                // number is the local app count, not the number uploaded.
                ReportHelper.reportAction(Action.ExportApp, localAppCount);

                jobStatus.setLocalCount(localAppCount);
                jobStatus.setRemoteCount(remoteAppCount);
            }
        }
    }
}
