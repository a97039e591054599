/*
 * Imports call logs from the cloud phone-switch backup of the named source phone into the local
 * call log. afterStepDone chains the steps in this order: folder check, XML lookup, download, read
 * file text, parse, read local logs, compare, write. Each step is queued at the head of the queue
 * after the one before it succeeds. cloudCallLogs carries the parsed list from the parse branch to
 * the compare and write branches. Any failed step marks the job failed. A missing folder or XML,
 * empty file text or an empty parsed list ends the chain without marking failure.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.common.model.CallLog;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFileExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFolderExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.DownloadFileFromCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.ReadTextFileContentStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.calllog.CompareLocalAndCloudCalllogsStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.calllog.ParseCalllogXmlStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.calllog.ReadLocalCalllogToMapStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.calllog.WriteCalllogToLocalStep;

import java.util.List;
import java.util.Map;

/**
 * 功能: 通话记录-缺失恢复(换机导入)
 */
@SuppressWarnings("unchecked")
public class ImportCalllog extends AbstractJob{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Source phone name from the constructor; it is used only to build the cloud folder path.
	 */
	private String phoneName;
	// 待写入本地通话记录的条数
	private int needCommitCount;
	// 云端通话记录
	private List<CallLog> cloudCallLogs;

	/**
	 * Ids let afterStepDone tell steps apart; they only need to be distinct within this job.
	 */
	private static final int ID_GET_EXPORT_CALLLOG_FOLDER = 1;
	private static final int ID_GET_CALLLOG_XML_CLOUD_FILE_ID = 2;
	private static final int ID_DOWNLOAD_CALLLOG_XML = 3;
	private static final int ID_READ_CALLLOG_XML_CONTENT = 4;
	private static final int ID_PARSE_CALLLOG_XML = 5;
	private static final int ID_READ_LOCAL_CALLLOGS = 6;
	private static final int ID_COMPARE_LOCAL_AND_CLOUD_CALLLOGS = 7;
	private static final int ID_WRITE_ADDITIONAL_CALLLOG_TO_DATABASE = 8;
	
	/**
	 * 创建一个换机导入通话记录的任务
	 */
	public ImportCalllog(String localMessage, String fromPhoneName) {
		super(localMessage);
		phoneName = fromPhoneName;
	}

	@Override
	protected void prepareNewJob() {
		
		// 待执行-获取云端通话记录文件夹文件ID
		CheckCloudFolderExistStep step = new CheckCloudFolderExistStep(
				"我的应用/手机备份/换机/" + phoneName + "/通话记录");
		step.setId(ID_GET_EXPORT_CALLLOG_FOLDER);
		incompletedSteps.add(step);
		
	}

	@Override
	protected void afterStepDone(StepResult stepResult) {
		
		jobStatus.setLocalMessage(stepResult.getMessage());
		
		// 获取云端通话记录文件夹，不存在则终止任务
		if (currentStep.getId() == ID_GET_EXPORT_CALLLOG_FOLDER) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(10);
			
			Long cloudCalllogFolderId = (Long) stepResult.getData("existCloudFolderId");
			// 文件夹不存在，则终止任务
			if (cloudCalllogFolderId == null) {
				return;
			}

			// 待执行-获取通话记录xml文件ID
			CheckCloudFileExistStep step = new CheckCloudFileExistStep(cloudCalllogFolderId, "CalllogTable.xml");
			step.setId(ID_GET_CALLLOG_XML_CLOUD_FILE_ID);
			incompletedSteps.addFirst(step);
			jobStatus.setMessage("读取云端数据...");

		}
		// 获取通话记录xml文件ID，不存在则终止任务
		else if (currentStep.getId() == ID_GET_CALLLOG_XML_CLOUD_FILE_ID) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(20);
			
			Long cloudCalllogXmlFileId = (Long) stepResult.getData("existCloudFileId");
			// xml不存在，则终止任务
			if (cloudCalllogXmlFileId != null) {
				// 待执行-下载通话记录xml文件
				DownloadFileFromCloudStep step = new DownloadFileFromCloudStep(
						cloudCalllogXmlFileId,
						ApiConstants.CALLLOG_IMPORT_PATH,
						"CalllogTable.xml");
				step.setId(ID_DOWNLOAD_CALLLOG_XML);
				incompletedSteps.addFirst(step);
			}

		}
		// 下载通话记录xml文件，失败则终止任务
		else if (currentStep.getId() == ID_DOWNLOAD_CALLLOG_XML) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(30);

			// 待执行-读取本地通话记录xml文件
			ReadTextFileContentStep step = new ReadTextFileContentStep(ApiConstants.LOCAL_CALLLOG_XML_FILE_PATH);
			step.setId(ID_READ_CALLLOG_XML_CONTENT);
			incompletedSteps.addFirst(step);

		}
		// 下载通话记录xml文件后，开始读取该文件，失败则终止任务
		if (currentStep.getId() == ID_READ_CALLLOG_XML_CONTENT) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(35);

			String fileContent = (String) stepResult.getData("fileContent");
			// Null or empty text queues nothing, so the job stops here without marking failure.
			if (!TextUtils.isEmpty(fileContent)) {
				// 待执行-解析通话记录xml文件内容
				ParseCalllogXmlStep step = new ParseCalllogXmlStep(fileContent);
				step.setId(ID_PARSE_CALLLOG_XML);
				incompletedSteps.addFirst(step);
			}

		}
		// 解析通话记录xml文件内容，失败则终止任务
		if (currentStep.getId() == ID_PARSE_CALLLOG_XML) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(40);

			cloudCallLogs = (List<CallLog>) stepResult.getData("calllogs");
			// An empty parsed list stops the chain before any local read, and the counts stay
			// unset.
			if (cloudCallLogs.isEmpty()) {
				return;
			}
			// 待执行-读取本地通话记录
			ReadLocalCalllogToMapStep step = new ReadLocalCalllogToMapStep();
			step.setId(ID_READ_LOCAL_CALLLOGS);
			incompletedSteps.addFirst(step);

		}
		// 读取本地通话记录，失败则终止任务
		if (currentStep.getId() == ID_READ_LOCAL_CALLLOGS) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}
			
			jobStatus.setProgress(50);

			Map localCalllogsMap = (Map) stepResult.getData("localCalllogsMap");
			// Counts are published here, before the compare, from the map's key count and the full
			// parsed cloud list.
			int localCalllogCount = localCalllogsMap.keySet().size();
			jobStatus.setLocalCount(localCalllogCount);
			jobStatus.setRemoteCount(cloudCallLogs.size());
			
			// 待执行-比较通话记录
			CompareLocalAndCloudCalllogsStep step = new CompareLocalAndCloudCalllogsStep(localCalllogsMap, cloudCallLogs);
			step.setId(ID_COMPARE_LOCAL_AND_CLOUD_CALLLOGS);
			incompletedSteps.addFirst(step);

		}
		// 寻找云端比本地多的通话记录，并写入本地数据库，失败则终止任务
		if (currentStep.getId() == ID_COMPARE_LOCAL_AND_CLOUD_CALLLOGS) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
			}

			jobStatus.setProgress(60);

			// 云端比本地多的通话记录
			needCommitCount = cloudCallLogs.size();
			jobStatus.setNeedDownloadCount(needCommitCount);

			// 待执行-写入通话记录到本地
			WriteCalllogToLocalStep step = new WriteCalllogToLocalStep(cloudCallLogs);
			step.setId(ID_WRITE_ADDITIONAL_CALLLOG_TO_DATABASE);
			incompletedSteps.addFirst(step);
			// Progress text starts at 0 and is set to the full count once the write step succeeds.
			jobStatus.setMessage("正在导入通话记录（" + 0 + "/" + needCommitCount + "）");

		}
		// 将通话记录写入本地后，任务结束
		if (currentStep.getId() == ID_WRITE_ADDITIONAL_CALLLOG_TO_DATABASE) {
			
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
				return;
				
			}
			// 任务全部完成
			if (incompletedSteps.isEmpty()) {
				ReportHelper.reportAction(SubEvent.Action.ImportCalllog, needCommitCount);
			}
			jobStatus.setMessage("正在导入通话记录（" + needCommitCount + "/" + needCommitCount + "）");
			
		}
		
		
	}

}
