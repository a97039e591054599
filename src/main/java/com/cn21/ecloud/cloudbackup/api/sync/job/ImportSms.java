/*
 * Imports SMS messages from a cloud backup into the local message store as a chain of steps driven
 * by afterStepDone. prepareNewJob queues only the local-read step; each successful step then
 * pushes its successor onto the front of incompletedSteps, passing data along through fields such
 * as localSmsMap and cloudSmsList. The chain reads local messages, finds the phone's cloud SMS
 * folder, finds SmsTable.xml in it, downloads and reads that file, parses it, compares it with
 * local data and writes the messages. A failed step marks the job failed and queues nothing more,
 * and a missing folder, a missing file or an empty parsed list also ends the chain early.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.common.model.Sms;
import com.cn21.ecloud.cloudbackup.api.data.sms.SmsHelper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFileExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFolderExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.DownloadFileFromCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.ReadTextFileContentStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.sms.CompareLocalAndCloudSmsStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.sms.ParseSmsXmlStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.sms.ReadLocalSmsToMapStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.sms.WriteSmsToLocalStep;

import java.util.List;
import java.util.Map;

public class ImportSms extends AbstractJob {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Step ids that afterStepDone compares with currentStep.getId() to tell which step just
	 * finished, so each must stay distinct.
	 */
	private static final int ID_READ_LOCAL_SMS = 1;
	private static final int ID_GET_EXPORT_SMS_FOLDER = 2;
	private static final int ID_GET_SMS_XML_CLOUD_FILE_ID = 3;
	private static final int ID_DOWNLOAD_SMS_XML = 4;
	private static final int ID_READ_SMS_XML_CONTENT = 5;
	private static final int ID_PARSE_SMS_XML = 6;
	private static final int ID_COMPARE_LOCAL_AND_CLOUD_SMS = 7;
	private static final int ID_WRITE_ADDITIONAL_SMS_TO_DATABASE = 8;
	
	/**
	 * Names the per-phone cloud folder that the backup is read from.
	 */
	private String phoneName;
	
	/**
	 * Counts shown in the job status; localSmsCount grows by needCommitCount after a successful
	 * write.
	 */
	private int localSmsCount;
	private int remoteSmsCount;
	
	/**
	 * Size of cloudSmsList when the write step is queued, used for the progress message and for
	 * the report.
	 */
	private int needCommitCount;
	
	private Map<String, Sms> localSmsMap;
	private List<Sms> cloudSmsList;
	
	public ImportSms(String jobId, String phoneName) {
		super(jobId);
		this.phoneName = phoneName;
	}

	@Override
	protected void prepareNewJob() {
		// When SmsHelper reports that writing the SMS database is not allowed, the system SMS app
		// is looked up and this app is set as default before the first step is queued.
		if (!SmsHelper.allowWriteSmsDatabaseAfterKitKat()) {
			SmsHelper.getSystemSmsApp();
			SmsHelper.setAsDefaultSmsApp();
		}
		
		ReadLocalSmsToMapStep readLocalSmsStep = new ReadLocalSmsToMapStep();
		readLocalSmsStep.setId(ID_READ_LOCAL_SMS);
		
		incompletedSteps.add(readLocalSmsStep);
	}

	@Override
	protected void afterStepDone(StepResult done) {
		// The finished step's message is shown whether that step succeeded or failed.
		jobStatus.setLocalMessage(done.getMessage());
		
		if (currentStep.getId() == ID_READ_LOCAL_SMS) {
			if (!done.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(5);
				
				localSmsMap = (Map<String, Sms>) done.getData("localSmsMap");
				localSmsCount = localSmsMap.keySet().size();
				
				// get cloud sms folder
				CheckCloudFolderExistStep getExportSmsFolder = new CheckCloudFolderExistStep("我的应用/手机备份/换机/" + this.phoneName + "/短信");
				// The folder path ends in phoneName and then the SMS folder, so each phone's
				// backup is looked up under its own folder.
				getExportSmsFolder.setId(ID_GET_EXPORT_SMS_FOLDER);
				incompletedSteps.addFirst(getExportSmsFolder);
			}
		} else if (currentStep.getId() == ID_GET_EXPORT_SMS_FOLDER) {
			if (!done.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(10);
				
				Long cloudSmsFolderId = (Long) done.getData("existCloudFolderId");
				
				// A null id means the folder was not found; nothing is queued, so the job ends
				// without importing.
				if (cloudSmsFolderId != null) {
					CheckCloudFileExistStep getExportContactsFileId = new CheckCloudFileExistStep(cloudSmsFolderId, "SmsTable.xml");
					getExportContactsFileId.setId(ID_GET_SMS_XML_CLOUD_FILE_ID);
					incompletedSteps.addFirst(getExportContactsFileId);
					
					// update job status
					jobStatus.setMessage("读取云端数据...");
				}
			}
		} else if (currentStep.getId() == ID_GET_SMS_XML_CLOUD_FILE_ID) {
			if (!done.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(20);
				
				Long smsXmlFileId = (Long) done.getData("existCloudFileId");
				
				// Without an id for SmsTable.xml nothing is downloaded, and the chain stops here.
				if (smsXmlFileId != null) {
					DownloadFileFromCloudStep downloadSmsXml = new DownloadFileFromCloudStep(smsXmlFileId, ApiConstants.SMS_IMPORT_PATH, "SmsTable.xml");
					downloadSmsXml.setId(ID_DOWNLOAD_SMS_XML);
					incompletedSteps.addFirst(downloadSmsXml);
				}
			}
		} else if (currentStep.getId() == ID_DOWNLOAD_SMS_XML) {
			if (!done.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(30);
				
				// The reader expects LOCAL_SMS_XML_FILE_PATH to name the file that the previous
				// step downloaded into SMS_IMPORT_PATH.
				ReadTextFileContentStep readTextFileContent = new ReadTextFileContentStep(ApiConstants.LOCAL_SMS_XML_FILE_PATH);
				readTextFileContent.setId(ID_READ_SMS_XML_CONTENT);
				incompletedSteps.addFirst(readTextFileContent);
			}
		} else if (currentStep.getId() == ID_READ_SMS_XML_CONTENT) {
			if (!done.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(35);
				
				String fileContent = (String) done.getData("fileContent");

				ParseSmsXmlStep parseSmsXml = new ParseSmsXmlStep(fileContent);
				parseSmsXml.setId(ID_PARSE_SMS_XML);
				incompletedSteps.addFirst(parseSmsXml);
			}
		} if (currentStep.getId() == ID_PARSE_SMS_XML) {
			if (!done.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(40);
				
				cloudSmsList = (List<Sms>) done.getData("smsList");
				
				remoteSmsCount = cloudSmsList.size();
				
				// An empty backup skips the compare and write steps and publishes the counts
				// directly, for example 100 local and 0 remote.
				if (cloudSmsList.isEmpty()) {
					jobStatus.setLocalCount(localSmsCount);
					jobStatus.setRemoteCount(remoteSmsCount);
				} else {
					CompareLocalAndCloudSmsStep compareLocalAndCloudSms = new CompareLocalAndCloudSmsStep(localSmsMap, cloudSmsList);
					compareLocalAndCloudSms.setId(ID_COMPARE_LOCAL_AND_CLOUD_SMS);
					incompletedSteps.addFirst(compareLocalAndCloudSms);
				}
			}
		} else if (currentStep.getId() == ID_COMPARE_LOCAL_AND_CLOUD_SMS) {
			if (!done.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(60);
				
				// The comparison step was given this same list, and its size is read again at this
				// point to set how many messages get written.
				needCommitCount = cloudSmsList.size();
				WriteSmsToLocalStep writeSmsToDatabase = new WriteSmsToLocalStep(cloudSmsList);
				writeSmsToDatabase.setId(ID_WRITE_ADDITIONAL_SMS_TO_DATABASE);
				incompletedSteps.addFirst(writeSmsToDatabase);
				
				jobStatus.setMessage("正在导入短信（0/" + needCommitCount + "）");
			}
		} else if (currentStep.getId() == ID_WRITE_ADDITIONAL_SMS_TO_DATABASE) {
			if (!done.isSuccess()) {
				jobStatus.markFailure();
			} else {
				// The import is reported only when no further steps remain queued.
				if (incompletedSteps.isEmpty()) {
					ReportHelper.reportAction(SubEvent.Action.ImportSms, needCommitCount);
				}
				
				jobStatus.setMessage("正在导入短信（" + needCommitCount + "/" + needCommitCount + "）");
				// For example, 100 local messages plus 20 written gives a local count of 120.
				localSmsCount += needCommitCount;
				jobStatus.setLocalCount(localSmsCount);
				jobStatus.setRemoteCount(remoteSmsCount);
			}
			
		}
	}

}
