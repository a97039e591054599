/*
 * Backs up the device contacts as one vCard file in a per-device cloud folder, wrapping the read
 * in a stop and later restart of a contact watcher. After folder creation, afterStepDone puts the
 * stop-watcher step at the head and the start-watcher step at the tail of incompletedSteps. The
 * stop result then leads to reading contacts to vCards, writing contact.vcf locally, finding any
 * existing cloud contact.vcf and uploading with its id. Each of those goes in with addFirst, so
 * they all sit ahead of the start-watcher step, which therefore comes last. The folder id,
 * existing file id and contact count are kept in fields between steps.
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
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.ReadLocalContactsToVCardsStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.StartOrStopWatcherStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.WriteContactsToVcfFileStep;

import java.util.List;

/**
 * 联系人备份
 */
public class ExportContact extends AbstractJob {

    private static final long serialVersionUID = 1L;

    /**
     * Dispatch keys compared with currentStep.getId(); ID_START_WATCHING_CONTACTS has no branch,
     * so its result only updates the local message.
     */
    private static final int ID_CREATE_EXPORT_CONTACT_FOLDER = 1;
    private static final int ID_READ_LOCAL_CONTACTS = 2;
    private static final int ID_CREATE_LOCAL_CONTACT_VCF_FILE = 3;
    private static final int ID_GET_CLOUD_CONTACT_VCF_ID = 4;
    private static final int ID_UPLOAD_VCF_FILE_TO_CLOUD = 5;
    private static final int ID_STOP_WATCHING_CONTACTS = 6;
    private static final int ID_START_WATCHING_CONTACTS = 7;

    private Long cloudContactFolderId;
    private Long cloudContactVcfFileId;
    /**
     * Set from the vCard list size and used for the messages, the report, and both the local and
     * remote counts.
     */
    private int localContactCount;

    public ExportContact(String taskId) {
        super(taskId);
    }

    @Override
    protected void prepareNewJob() {
        CreateCloudFolderStep createContactFolderStep = new CreateCloudFolderStep(
                -11L, "我的应用/手机备份/换机/"
                        + Settings.getCustomedDeviceNameSetting(), "联系人");
        createContactFolderStep.setId(ID_CREATE_EXPORT_CONTACT_FOLDER);

        incompletedSteps.add(createContactFolderStep);
    }

    @Override
    protected void afterStepDone(StepResult result) {
        // Recorded before dispatch, so even the start-watcher step, which has no branch of its
        // own, leaves its message.
        jobStatus.setLocalMessage(result.getMessage());

        if (currentStep.getId() == ID_CREATE_EXPORT_CONTACT_FOLDER) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(10.0);

                cloudContactFolderId = (Long) result.getData("createdFolderId");

                // 依次停止和启动监听
                StartOrStopWatcherStep stopWatcherStep = new StartOrStopWatcherStep(true);
                stopWatcherStep.setId(ID_STOP_WATCHING_CONTACTS);

                // addFirst puts the stop step at the head, so it runs before the start step
                // appended below.
                incompletedSteps.addFirst(stopWatcherStep);

                StartOrStopWatcherStep startWatcherStep = new StartOrStopWatcherStep(false);
                startWatcherStep.setId(ID_START_WATCHING_CONTACTS);

                // add appends at the tail, unlike addFirst, so this step stays behind every step
                // queued later in the chain.
                incompletedSteps.add(startWatcherStep);
            }
        } else if (currentStep.getId() == ID_STOP_WATCHING_CONTACTS) {
            // The stop-watcher result is not checked; contacts are read even if stopping fails.
            ReadLocalContactsToVCardsStep readLocalContactsToVCardsStep = new ReadLocalContactsToVCardsStep(true, false);
            readLocalContactsToVCardsStep.setId(ID_READ_LOCAL_CONTACTS);

            incompletedSteps.addFirst(readLocalContactsToVCardsStep);

            jobStatus.setMessage("正在读取本地通讯录...");
        } else if (currentStep.getId() == ID_READ_LOCAL_CONTACTS) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(25.0);

                List localContactVCards = (List) result
                        .getData("localContactVCards");

                // Counts the vCards returned; an empty list is not special-cased, and the chain
                // continues with 0.
                localContactCount = localContactVCards.size();

                WriteContactsToVcfFileStep writeContactsToVcfFileStep = new WriteContactsToVcfFileStep(
                        localContactVCards);
                writeContactsToVcfFileStep.setId(ID_CREATE_LOCAL_CONTACT_VCF_FILE);

                incompletedSteps.addFirst(writeContactsToVcfFileStep);

                jobStatus.setMessage("准备导出...");
            }
        } else if (currentStep.getId() == ID_CREATE_LOCAL_CONTACT_VCF_FILE) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(50.0);

                // The id found here is passed to the upload so the new contact.vcf targets the
                // existing cloud file.
                CheckCloudFileExistStep checkCloudFileExistStep = new CheckCloudFileExistStep(cloudContactFolderId,
                        "contact.vcf");
                checkCloudFileExistStep.setId(ID_GET_CLOUD_CONTACT_VCF_ID);

                incompletedSteps.addFirst(checkCloudFileExistStep);
            }
        } else if (currentStep.getId() == ID_GET_CLOUD_CONTACT_VCF_ID) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(75.0);

                cloudContactVcfFileId = (Long) result.getData("existCloudFileId");

                UploadFileToCloudStep uploadFileToCloudStep = new UploadFileToCloudStep(cloudContactFolderId,
                        ApiConstants.LOCAL_CONTACT_VCF_FILE_PATH, cloudContactVcfFileId);
                uploadFileToCloudStep.setId(ID_UPLOAD_VCF_FILE_TO_CLOUD);

                incompletedSteps.addFirst(uploadFileToCloudStep);

                // Single-file upload, so the counter goes from "0/n" straight to "n/n".
                jobStatus.setMessage("正在导出通讯录（" + 0 + "/"
                        + localContactCount + "）");
            }
        } else if (currentStep.getId() == ID_UPLOAD_VCF_FILE_TO_CLOUD) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                ReportHelper.reportAction(Action.ExportContact, localContactCount);

                jobStatus.setMessage("正在导出通讯录（" + localContactCount + "/"
                        + localContactCount + "）");

                // Unlike the calendar and call-log exports, both counts are set only after the
                // upload succeeds, each to the number of vCards read.
                jobStatus.setLocalCount(localContactCount);
                jobStatus.setRemoteCount(localContactCount);
            }
        }
    }
}
