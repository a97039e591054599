/*
 * Exports the device's call log to a per-device cloud folder as one XML file, driven step by step
 * from afterStepDone. prepareNewJob queues only folder creation. Each successful result then puts
 * the next step at the head of incompletedSteps: read local call logs, write them to a local XML
 * file, find any CalllogTable.xml already in the folder, and upload the local file with that id.
 * Ids and the record count live in fields so later branches can use them. A failure at any step
 * marks the job failed and stops the chain.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent.Action;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFileExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CreateCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.UploadFileToCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.calllog.ReadLocalCalllogsStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.calllog.WriteCalllogToXmlFileStep;

import java.util.List;

/**
 * 通话记录的导出
 */
public class ExportCalllog extends AbstractJob {

    private static final long serialVersionUID = 1L;

    /**
     * Compared with currentStep.getId() to pick the branch; the values matter only for being
     * distinct within this job.
     */
    private static final int ID_CREATE_EXPORT_CALLLOG_FOLDER = 1;
    private static final int ID_READ_LOCAL_CALLLOGS = 2;
    private static final int ID_CREATE_LOCAL_CALLLOGTABLE_XML_FILE = 3;
    private static final int ID_GET_CLOUD_CALLLOGTABLE_XML_FILE_ID = 4;
    private static final int ID_UPLOAD_CALLLOGTABLE_XML_TO_CLOUD = 5;

    private Long cloudCalllogFolderId;
    private Long cloudCalllogFileId;
    /**
     * Read once from the call-log list and used as the local count, the remote count, the progress
     * counter and the reported number.
     */
    private int localCalllogCount;

    public ExportCalllog(String taskId) {
        super(taskId);
    }

    @Override
    protected void prepareNewJob() {
        CreateCloudFolderStep createCalllogFolderStep = new CreateCloudFolderStep(
                -11L, "我的应用/手机备份/换机/"
                        + Settings.getCustomedDeviceNameSetting(), "通话记录");
        createCalllogFolderStep.setId(ID_CREATE_EXPORT_CALLLOG_FOLDER);

        incompletedSteps.add(createCalllogFolderStep);
    }

    @Override
    protected void afterStepDone(StepResult result) {
        // Runs ahead of the dispatch so each step's message is kept whether it succeeded or not.
        jobStatus.setLocalMessage(result.getMessage());

        if (currentStep.getId() == ID_CREATE_EXPORT_CALLLOG_FOLDER) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                // Fixed progress stages of 10, 25, 50 and 75; the upload branch sets only the
                // message.
                jobStatus.setProgress(10.0);

                cloudCalllogFolderId = (Long) result.getData("createdFolderId");

                ReadLocalCalllogsStep readLocalCalllogsStep = new ReadLocalCalllogsStep();
                readLocalCalllogsStep.setId(ID_READ_LOCAL_CALLLOGS);

                incompletedSteps.addFirst(readLocalCalllogsStep);

                jobStatus.setMessage("正在读取本地通话记录...");
            }
        } else if (currentStep.getId() == ID_READ_LOCAL_CALLLOGS) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(25.0);

                List calllogs = (List) result.getData("localCalllogs");

                // No special case for an empty list; the chain still writes and uploads the file
                // with a count of 0.
                localCalllogCount = calllogs.size();

                jobStatus.setLocalCount(localCalllogCount);

                WriteCalllogToXmlFileStep writeCalllogToXmlFileStep = new WriteCalllogToXmlFileStep(calllogs);
                writeCalllogToXmlFileStep.setId(ID_CREATE_LOCAL_CALLLOGTABLE_XML_FILE);

                incompletedSteps.addFirst(writeCalllogToXmlFileStep);

                jobStatus.setMessage("准备导出...");
            }
        } else if (currentStep.getId() == ID_CREATE_LOCAL_CALLLOGTABLE_XML_FILE) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(50.0);

                // Looks up CalllogTable.xml in the call-log folder; the id found is passed to the
                // upload so it targets that file.
                CheckCloudFileExistStep checkCloudFileExistStep = new CheckCloudFileExistStep(cloudCalllogFolderId,
                        "CalllogTable.xml");
                checkCloudFileExistStep.setId(ID_GET_CLOUD_CALLLOGTABLE_XML_FILE_ID);

                incompletedSteps.addFirst(checkCloudFileExistStep);
            }
        } else if (currentStep.getId() == ID_GET_CLOUD_CALLLOGTABLE_XML_FILE_ID) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(75.0);

                cloudCalllogFileId = (Long) result.getData("existCloudFileId");

                UploadFileToCloudStep uploadFileToCloudStep = new UploadFileToCloudStep(cloudCalllogFolderId,
                        ApiConstants.LOCAL_CALLLOG_XML_FILE_PATH, cloudCalllogFileId);
                uploadFileToCloudStep.setId(ID_UPLOAD_CALLLOGTABLE_XML_TO_CLOUD);

                incompletedSteps.addFirst(uploadFileToCloudStep);

                // Because one file carries every record, the counter shows "0/n" here and jumps to
                // "n/n" once the upload succeeds, e.g. "0/40" then "40/40".
                jobStatus.setMessage("正在导出通话记录（" + 0 + "/"
                        + localCalllogCount + "）");
            }
        } else if (currentStep.getId() == ID_UPLOAD_CALLLOGTABLE_XML_TO_CLOUD) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                // Sent only after a successful upload, with the number of records read, which is
                // also stored as the remote count below.
                ReportHelper.reportAction(Action.ExportCalllog, localCalllogCount);

                jobStatus.setRemoteCount(localCalllogCount);

                jobStatus.setMessage("正在导出通话记录（" + localCalllogCount + "/"
                        + localCalllogCount + "）");
            }
        }
    }

}
