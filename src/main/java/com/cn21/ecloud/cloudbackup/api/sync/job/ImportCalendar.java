/*
 * Imports calendar events from the cloud phone-switch backup of the named source phone. The folder
 * check, XML lookup, download, parse and local write each run as a step, and afterStepDone queues
 * the next one at the head of the queue once the previous one succeeds. Any failed step marks the
 * job failed. A missing folder or XML, or an XML with no events, ends the chain without marking
 * failure and without setting counts.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFileExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFolderExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.DownloadFileFromCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.calendar.ParseCalendarXmlStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.calendar.WriteCalendarToLocalStep;

import java.util.List;

/**
 * 功能: 日程日历(换机导入)
 */
public class ImportCalendar extends AbstractJob {

	private static final long serialVersionUID = 1L;

	/**
	 * Source phone name from the constructor; it is used only to build the cloud folder path.
	 */
	private String phoneName;
	// 待写入本地日历的项目个数
	private int needCommitCount;

	/**
	 * Ids let afterStepDone tell which queued step has finished; they only need to differ within
	 * this job.
	 */
	private static final int ID_GET_EXPORT_CALENDAR_FOLDER = 1;
	private static final int ID_GET_CALENDAR_XML_CLOUD_FILE_ID = 2;
	private static final int ID_DOWNLOAD_CALENDAR_XML = 3;
	private static final int ID_PARSE_CALENDAR_XML = 4;
	private static final int ID_OVERWRITE_CALENDAR_TO_DATABASE = 5;

	/**
	 * 创建一个换机导入日程日历的任务
	 */
	public ImportCalendar(String localMessage, String fromPhoneName) {
		super(localMessage);
		phoneName = fromPhoneName;
	}

	@Override
	protected void prepareNewJob() {

		// 待执行-获取云端日程日历文件夹文件ID
		CheckCloudFolderExistStep step = new CheckCloudFolderExistStep("我的应用/手机备份/换机/" + phoneName + "/日程日历");
		step.setId(ID_GET_EXPORT_CALENDAR_FOLDER);
		incompletedSteps.add(step);
	}

	@Override
	protected void afterStepDone(StepResult stepResult) {

		jobStatus.setLocalMessage(stepResult.getMessage());

		// 获取云端日程日历文件夹，不存在则终止任务
		if (currentStep.getId() == ID_GET_EXPORT_CALENDAR_FOLDER) {

			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			jobStatus.setProgress(10);

			Long cloudCalendarFolderId = (Long) stepResult.getData("existCloudFolderId");
			// 文件夹不存在，则终止任务
			if (cloudCalendarFolderId == null) {
				return;
			}

			// 待执行-获取日程日历xml文件ID
			CheckCloudFileExistStep step = new CheckCloudFileExistStep(cloudCalendarFolderId, "CalendarEvents.xml");
			step.setId(ID_GET_CALENDAR_XML_CLOUD_FILE_ID);
			incompletedSteps.addFirst(step);
			jobStatus.setMessage("读取云端数据...");

		}
		// 获取日程日历xml文件ID，不存在则终止任务
		else if (currentStep.getId() == ID_GET_CALENDAR_XML_CLOUD_FILE_ID) {

			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			jobStatus.setProgress(20);

			Long cloudCalendarXmlFileId = (Long) stepResult.getData("existCloudFileId");
			// xml不存在，则终止任务
			if (cloudCalendarXmlFileId != null) {
				// 待执行-下载日程日历xml文件到本地
				DownloadFileFromCloudStep step = new DownloadFileFromCloudStep(cloudCalendarXmlFileId, ApiConstants.CALENDAR_IMPORT_PATH, "CalendarEvents.xml");
				step.setId(ID_DOWNLOAD_CALENDAR_XML);
				incompletedSteps.addFirst(step);
			}

		}
		// 下载日程日历xml文件到本地，失败则终止任务
		else if (currentStep.getId() == ID_DOWNLOAD_CALENDAR_XML) {

			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}

			jobStatus.setProgress(30);

			// 待执行-解析本地日程日历xml文件
			ParseCalendarXmlStep step = new ParseCalendarXmlStep();
			step.setId(ID_PARSE_CALENDAR_XML);
			incompletedSteps.addFirst(step);

		}
		// 解析本地日程日历xml文件，失败则终止任务
		else if (currentStep.getId() == ID_PARSE_CALENDAR_XML) {

			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			jobStatus.setProgress(40);

			List calendarEvents = (List) stepResult.getData("calendarEvents");
			// Kept in a field because the write branch, in a later call, reuses it for the report
			// and the counters; zero queues nothing further.
			needCommitCount = calendarEvents.size();
			if (needCommitCount > 0) {
				// 待执行-将日程写入本地日历
				WriteCalendarToLocalStep step = new WriteCalendarToLocalStep(calendarEvents);
				step.setId(ID_OVERWRITE_CALENDAR_TO_DATABASE);
				incompletedSteps.addFirst(step);	
			}

		} else if (currentStep.getId() == ID_OVERWRITE_CALENDAR_TO_DATABASE) {

			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			// 任务全部完成
			if (incompletedSteps.isEmpty()) {
				ReportHelper.reportAction(SubEvent.Action.ImportCalendar, needCommitCount);
			}
			
			// Shows the total as both done and needed, and sets local and remote counts to the
			// same number, since the whole parsed list was passed to the write step.
			jobStatus.setMessage("正在导入日程日历（" + needCommitCount + "/" + needCommitCount + "）");
			jobStatus.setLocalCount(needCommitCount);
			jobStatus.setRemoteCount(needCommitCount);
			
		}

	}

}
