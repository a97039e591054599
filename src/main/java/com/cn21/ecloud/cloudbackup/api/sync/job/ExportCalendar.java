/*
 * Exports the device's calendar events to a per-device cloud folder as one XML file, through a
 * fixed chain of five steps. prepareNewJob queues folder creation, and afterStepDone reacts to
 * each finished step by queuing the next one with addFirst. The steps read local events, write
 * them to a local XML file, look up an existing CalendarEvents.xml in the folder, and upload the
 * local file with that id. The folder id, existing file id and event count are kept in fields
 * between steps. Any failed step marks the job failed and queues nothing further.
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
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.calendar.ReadLocalCalendarStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.calendar.WriteCalendarToXmlFileStep;

import java.util.List;

/**
 * 日历的导出
 */
public class ExportCalendar extends AbstractJob {

    private static final long serialVersionUID = 1L;

    /**
     * Dispatch keys compared with currentStep.getId(); they only need to be distinct within this
     * job.
     */
    private static final int ID_CREATE_EXPORT_CALENDAR_FOLDER = 1;
    private static final int ID_READ_LOCAL_CALENDAR = 2;
    private static final int ID_CREATE_LOCAL_CALENDAR_XML_FILE = 3;
    private static final int ID_GET_CLOUD_CALENDAR_XML_FILE_ID = 4;
    private static final int ID_UPLOAD_CALENDAR_XML_TO_CLOUD = 5;

    private Long cloudCalendarFolderId;
    private Long cloudCalendarFileId;
    /**
     * Set when events are read and reused as both the local and the remote count, since every
     * event goes into the single uploaded file.
     */
    private int localCalendarCount;

    public ExportCalendar(String taskId) {
        super(taskId);
    }

    @Override
    protected void prepareNewJob() {
        CreateCloudFolderStep createCalendarFolderStep = new CreateCloudFolderStep(
                -11L, "我的应用/手机备份/换机/"
                        + Settings.getCustomedDeviceNameSetting(), "日程日历");
        createCalendarFolderStep.setId(ID_CREATE_EXPORT_CALENDAR_FOLDER);

        incompletedSteps.add(createCalendarFolderStep);
    }

    @Override
    protected void afterStepDone(StepResult result) {
        // Done first so the step's own message is recorded whichever branch runs.
        jobStatus.setLocalMessage(result.getMessage());

        if (currentStep.getId() == ID_CREATE_EXPORT_CALENDAR_FOLDER) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                // Progress moves in fixed stages of 10, 25, 50 and 75 as steps finish; the final
                // upload branch changes the message but not the progress.
                jobStatus.setProgress(10.0);

                cloudCalendarFolderId = (Long) result.getData("createdFolderId");

                ReadLocalCalendarStep readLocalCalendarStep = new ReadLocalCalendarStep();
                readLocalCalendarStep.setId(ID_READ_LOCAL_CALENDAR);

                incompletedSteps.addFirst(readLocalCalendarStep);

                jobStatus.setMessage("正在读取本地日程日历...");
            }
        } else if (currentStep.getId() == ID_READ_LOCAL_CALENDAR) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(25.0);

                List localCalendarEvents = (List) result
                        .getData("localCalendarEvents");

                // An empty list is not special-cased here; the chain continues and the count stays
                // 0.
                localCalendarCount = localCalendarEvents.size();

                jobStatus.setLocalCount(localCalendarCount);

                WriteCalendarToXmlFileStep writeCalendarToXmlFileStep = new WriteCalendarToXmlFileStep(
                        localCalendarEvents);
                writeCalendarToXmlFileStep.setId(ID_CREATE_LOCAL_CALENDAR_XML_FILE);

                incompletedSteps.addFirst(writeCalendarToXmlFileStep);

                jobStatus.setMessage("准备导出...");
            }
        } else if (currentStep.getId() == ID_CREATE_LOCAL_CALENDAR_XML_FILE) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(50.0);

                // The id this lookup finds in the calendar folder is handed to the upload so it
                // targets that file.
                CheckCloudFileExistStep checkCloudFileExistStep = new CheckCloudFileExistStep(cloudCalendarFolderId,
                        "CalendarEvents.xml");
                checkCloudFileExistStep.setId(ID_GET_CLOUD_CALENDAR_XML_FILE_ID);

                incompletedSteps.addFirst(checkCloudFileExistStep);
            }
        } else if (currentStep.getId() == ID_GET_CLOUD_CALENDAR_XML_FILE_ID) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                jobStatus.setProgress(75.0);

                cloudCalendarFileId = (Long) result.getData("existCloudFileId");

                UploadFileToCloudStep uploadFileToCloudStep = new UploadFileToCloudStep(cloudCalendarFolderId,
                        ApiConstants.LOCAL_CALENDAR_XML_FILE_PATH, cloudCalendarFileId);
                uploadFileToCloudStep.setId(ID_UPLOAD_CALENDAR_XML_TO_CLOUD);

                incompletedSteps.addFirst(uploadFileToCloudStep);

                // The whole file goes up in one step, so the counter jumps from 0 straight to the
                // full count, e.g. "0/12" then "12/12".
                jobStatus.setMessage("正在导出日程日历（" + 0 + "/"
                        + localCalendarCount + "）");
            }
        } else if (currentStep.getId() == ID_UPLOAD_CALENDAR_XML_TO_CLOUD) {
            if (!result.isSuccess()) {
                jobStatus.markFailure();
            } else {
                // Reported only after the upload succeeds, using the number of events read rather
                // than any count from the cloud.
                ReportHelper.reportAction(Action.ExportCalendar, localCalendarCount);

                jobStatus.setRemoteCount(localCalendarCount);

                jobStatus.setMessage("正在导出日程日历（" + localCalendarCount + "/"
                        + localCalendarCount + "）");
            }
        }
    }
}
