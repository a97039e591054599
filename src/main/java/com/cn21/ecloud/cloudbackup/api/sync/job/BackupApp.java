/*
 * Backs up installed apps as a chain of steps: each finished step decides in afterStepDone which
 * step to queue next, keyed by the step id it was given. The chain creates the cloud folder, reads
 * local apps, checks them against the market, works out which apps to upload, and uploads them. It
 * then rewrites app.xml on the cloud, merging in an existing copy if one is found. Folder id,
 * market lists and counts are kept in fields, because later steps are built from earlier results.
 * Progress climbs in fixed increments, with 70 points shared among uploads.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFileExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CreateCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.DownloadFileFromCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.UploadFileToCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.AnalyzeAppXmlStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.CompareMarketAppInfosStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.CreateAppXmlFileStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.GetLocalAppInfosStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.GetNeedUploadAppInfosStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.UpdateAppInfosOnCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.app.UploadAppToCloudStep;

import java.util.List;

/**
 * 应用备份作业：备份Android系统存储下的安装包
 */
public class BackupApp extends AbstractJob {
    
    private static final long serialVersionUID = 1L;

    //创建备份应用文件夹
    private static final int ID_CREATE_BACKUP_APP_FOLDER = 1;
    //读取本地应用列表
    private static final int ID_GET_LOCAL_APP_PACKAGE_NAMES = 2;
    //比较应用市场：
    private static final int ID_COMPARE_MARKET_APP_INFOS = 3;
    //拿到需要上传的列表之后，包括需要更新的，以及不存在的
    private static final int ID_GET_UPLOAD_APP_LIST = 4;
    //上传应用的步骤ID，包括需要更新的，以及不存在的
    private static final int ID_UPLOAD_APP = 5;
    //更新云端的应用信息
    private static final int ID_UPDATE_NEED_UPLOAD_APP_LIST= 6;
    //从云端获取app.xml的id
    private static final int ID_GET_APP_XML_CLOUD_ID = 7;
    //从云端下载app.xml
    private static final int ID_DOWNLOAD_APP_XML = 8;
    //解析服务器的app.xml文件，合并到本次的列表中
    private static final int ID_PARSE_APP_XML = 9;
    //生成app.xml 本地文件
    private static final int ID_CREATE_APP_XML = 10;
    //上传到服务器的app.xml
    private static final int ID_UPLOAD_APP_XML = 11;
    /**
     * Taken from the folder step's createdFolderId and passed to every later cloud step; a missing
     * id fails the job at once.
     */
    private Long cloudAppFolderId;
    /**
     * Id of app.xml found on the cloud, or null when none exists; later handed to the app.xml
     * upload step as is.
     */
    private Long cloudAppXmlId;
    /**
     * 从商店中获取信息成功的应用列表
     */
    private List<AppInfo> marketFoundAppInfos;
    
    /**
     * 从商店中无法获获知信息的应用列表
     */
    private List<AppInfo> marketNotFoundAppInfos;
    /**
     * Counts shown to the user; uploadSuccessAppCount grows only on successful uploads, so it can
     * end below needUploadAppCount.
     */
    private int localAppCount = 0;
    private int needUploadAppCount = 0;
    private int uploadSuccessAppCount = 0;
    private int marketFoundAppCount = 0;
    private int remoteAppCount = 0;

    /**
     * When true the job stops once the count of apps still to upload is known, and nothing is
     * uploaded.
     */
    private boolean mOnlyGetCount;

    public BackupApp(String jobName, boolean onlyGetCount) {
        super(jobName);
        mOnlyGetCount = onlyGetCount;
    }

    @Override
    protected void afterStepDone(StepResult stepResult) {
        // Every step's message is copied to the status, whichever branch follows.
        jobStatus.setLocalMessage(stepResult.getMessage());

        // Dispatches on the id set when each step was created; a result whose id matches no branch
        // changes only the message.
        if (currentStep.getId() == ID_CREATE_BACKUP_APP_FOLDER) {
            if (!stepResult.isSuccess()) {
                jobStatus.markFailure();
            } else {
                cloudAppFolderId = (Long) stepResult.getData("createdFolderId");
                if (cloudAppFolderId == null)
                    jobStatus.markFailure();
                else {
                    jobStatus.setProgress(5);

                    // 新的读取本地app列表的步骤
                    GetLocalAppInfosStep getLocalAppInfosStep = new GetLocalAppInfosStep();
                    getLocalAppInfosStep.setId(ID_GET_LOCAL_APP_PACKAGE_NAMES);
                    // addFirst makes the new step run next, ahead of anything queued earlier.
                    incompletedSteps.addFirst(getLocalAppInfosStep);
                    jobStatus.setMessage("读取本地应用列表...");
                }
            }
        } else if (currentStep.getId() == ID_GET_LOCAL_APP_PACKAGE_NAMES) {
            if (!stepResult.isSuccess()) {
                jobStatus.markFailure();
            } else {
                List<AppInfo> localAppInfos = (List<AppInfo>) stepResult
                        .getData("localAppInfos");
                localAppCount = localAppInfos.size();
                jobStatus.setLocalCount(localAppCount);

                // With no local apps the job succeeds here, and no market, upload or app.xml steps
                // are queued.
                if (localAppInfos.size() == 0)
                    jobStatus.markSuccess();
                else {
                    jobStatus.setProgress(10);

                    CompareMarketAppInfosStep compareMarketAppInfoStep = new CompareMarketAppInfosStep(localAppInfos);
                    compareMarketAppInfoStep.setId(ID_COMPARE_MARKET_APP_INFOS);
                    incompletedSteps.addFirst(compareMarketAppInfoStep);
                    jobStatus.setMessage("准备备份...");
                }
            }
        } else if (currentStep.getId() == ID_COMPARE_MARKET_APP_INFOS) {
            if (!stepResult.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(15);

                marketFoundAppInfos = (List<AppInfo>) stepResult
                        .getData("marketFoundAppInfos");
                marketFoundAppCount = marketFoundAppInfos.size();
                marketNotFoundAppInfos = (List<AppInfo>) stepResult
                        .getData("marketNotFoundAppInfos");
                //更新网盘里面app.xml
                UpdateAppInfosOnCloudStep updateAppInfosOnCloudStep = new UpdateAppInfosOnCloudStep(cloudAppFolderId,marketNotFoundAppInfos);
                updateAppInfosOnCloudStep.setId(ID_UPDATE_NEED_UPLOAD_APP_LIST);
                incompletedSteps.addFirst(updateAppInfosOnCloudStep);
                //获取需要上传的app列表（diff列表）
                GetNeedUploadAppInfosStep GetNeedUploadAppInfosStep = new GetNeedUploadAppInfosStep(cloudAppFolderId,marketNotFoundAppInfos);
                GetNeedUploadAppInfosStep.setId(ID_GET_UPLOAD_APP_LIST);
                incompletedSteps.addFirst(GetNeedUploadAppInfosStep);
            }
        } else if (currentStep.getId() == ID_GET_UPLOAD_APP_LIST) {
            if (!stepResult.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(20);

                List<AppInfo> needUploadAppInfos = (List<AppInfo>) stepResult
                        .getData("needUploadAppInfos");
                needUploadAppCount = needUploadAppInfos.size();
                // Apps already backed up, for example 30 local with 8 to upload gives 22.
                jobStatus.setRemoteCount(localAppCount - needUploadAppCount);

                if (mOnlyGetCount) {
                    // Ends the job while UpdateAppInfosOnCloudStep is still queued, so app.xml is
                    // not touched in count-only mode.
                    jobStatus.markSuccess();
                } else {
                    // Each step is pushed to the head, so the uploads run in the reverse of the
                    // list's order.
                    for (AppInfo app : needUploadAppInfos) {
                        UploadAppToCloudStep uploadAppToCloudStep = new UploadAppToCloudStep(cloudAppFolderId, app);
                        uploadAppToCloudStep.setId(ID_UPLOAD_APP);
                        incompletedSteps.addFirst(uploadAppToCloudStep);
                    }
                    jobStatus.setMessage("正在上传（" + 0 + "/" + localAppCount + "）");
                }
            }
        } else if (currentStep.getId() == ID_UPLOAD_APP) {
            // A failed upload does not fail the job; it only leaves progress and the success count
            // unchanged.
            if (!stepResult.isSuccess()) {
            } else {
                double delta = 5;
                if (needUploadAppCount > 0) {
                    // The 70 upload points are shared evenly, for example 7 uploads add 10 each
                    // and take progress from 20 to 90.
                    delta = 70 / (double) needUploadAppCount;
                }
                jobStatus.increaseProgress(delta);
                uploadSuccessAppCount++;
                jobStatus.setMessage("正在上传（"
                        + (localAppCount - needUploadAppCount + uploadSuccessAppCount)
                        + "/" + localAppCount + "）");
            }
        } else if (currentStep.getId() == ID_UPDATE_NEED_UPLOAD_APP_LIST) {
            if (!stepResult.isSuccess()) {
                jobStatus.markFailure();
            }else{
                // The app.xml stage adds 2 here, 2 after the lookup, 1 and 1 if a cloud copy is
                // downloaded and parsed, and 2 after creation, so with 7 successful uploads
                // progress ends at 98, or 94 without a cloud copy.
                jobStatus.increaseProgress(2);
                CheckCloudFileExistStep checkAppXmlExistStep = new CheckCloudFileExistStep(cloudAppFolderId, "app.xml");
                checkAppXmlExistStep.setId(ID_GET_APP_XML_CLOUD_ID);
                incompletedSteps.addFirst(checkAppXmlExistStep);

            }
        } else if (currentStep.getId() == ID_GET_APP_XML_CLOUD_ID) {
            if (!stepResult.isSuccess()) {
                jobStatus.markFailure();
            }else {
                jobStatus.increaseProgress(2);
                cloudAppXmlId = (Long) stepResult.getData("existCloudFileId");
                // An existing app.xml is downloaded and parsed so its entries are merged;
                // otherwise a new file is built from this run's market lists alone.
                if(cloudAppXmlId!=null) {
                    DownloadFileFromCloudStep downloadAppXmlFromCloudStep = new DownloadFileFromCloudStep(cloudAppXmlId.longValue(), ApiConstants.APP_IMPORT_PATH, "app.xml");
                    downloadAppXmlFromCloudStep.setId(ID_DOWNLOAD_APP_XML);
                    incompletedSteps.addFirst(downloadAppXmlFromCloudStep);
                }else{
                    CreateAppXmlFileStep createAppXmlFileStep = new CreateAppXmlFileStep(marketFoundAppInfos,marketNotFoundAppInfos);
                    createAppXmlFileStep.setId(ID_CREATE_APP_XML);
                    incompletedSteps.addFirst(createAppXmlFileStep);
                }
            }
        } else if (currentStep.getId() == ID_DOWNLOAD_APP_XML) {
            if (!stepResult.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.increaseProgress(1);
                AnalyzeAppXmlStep analyzeAppXmlStep = new AnalyzeAppXmlStep();
                analyzeAppXmlStep.setId(ID_PARSE_APP_XML);
                incompletedSteps.addFirst(analyzeAppXmlStep);
            }
        } else if (currentStep.getId() == ID_PARSE_APP_XML) {
            if (!stepResult.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.increaseProgress(1);
                List<AppInfo> remoteAppInfos = (List<AppInfo>) stepResult.getData("appInfos");
                // Same market lists as the no-cloud-copy branch, plus the entries parsed from the
                // downloaded app.xml.
                CreateAppXmlFileStep createAppXmlFileStep = new CreateAppXmlFileStep(marketFoundAppInfos,marketNotFoundAppInfos,remoteAppInfos);
                createAppXmlFileStep.setId(ID_CREATE_APP_XML);
                incompletedSteps.addFirst(createAppXmlFileStep);
            }
        } else if (currentStep.getId() == ID_CREATE_APP_XML) {
            if (!stepResult.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.increaseProgress(2);
                // The app total written into the new app.xml becomes the remote count reported
                // when the job finishes.
                remoteAppCount = (Integer) stepResult
                        .getData("appCount");
                // Passes cloudAppXmlId, which is still null when no cloud copy was found.
                UploadFileToCloudStep uploadAppXmlToCloudStep = new UploadFileToCloudStep(cloudAppFolderId.longValue(), ApiConstants.LOCAL_APP_XML_FILE_PATH, cloudAppXmlId);
                uploadAppXmlToCloudStep.setId(ID_UPLOAD_APP_XML);
                incompletedSteps.addFirst(uploadAppXmlToCloudStep);
            }
        } else if (currentStep.getId() == ID_UPLOAD_APP_XML) {
            if (!stepResult.isSuccess()) {
                jobStatus.markFailure();
            } else {
                // Last step of the chain: nothing new is queued, so execute marks the job done
                // once this branch returns.
                ReportHelper.reportAction(SubEvent.Action.BackupApp, uploadSuccessAppCount);
                jobStatus.setLocalCount(localAppCount);
                jobStatus.setRemoteCount(remoteAppCount);
            }
        }
    }

    /**
     * Starts the chain with a single step queued at the tail; the folder path is built from the
     * device name setting, and -11L is passed to the step unchanged.
     */
    @Override
    protected void prepareNewJob() {
        // 在云端创建应用备份文件夹
          CreateCloudFolderStep createCloudFolderStep = new CreateCloudFolderStep(
                -11L, new StringBuilder("我的应用/手机备份/备份/").
                append(Settings.getCustomedDeviceNameSetting()).toString(),
                "应用程序");
          createCloudFolderStep.setId(ID_CREATE_BACKUP_APP_FOLDER);
          incompletedSteps.add(createCloudFolderStep);
    }
}
