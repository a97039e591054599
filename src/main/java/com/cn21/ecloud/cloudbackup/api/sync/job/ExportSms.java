/*
 * Exports all local SMS as one XML file to a cloud folder named 短信 under the device's change-phone
 * backup path. Each result in afterStepDone queues the next step at the head of incompletedSteps.
 * The order is: folder creation, reading messages into a list, writing that list to XML, checking
 * the folder for SmsTable.xml, and uploading the XML file. The folder id, the existing file id and
 * the message count are kept in fields between callbacks. A failed step marks the job failed and
 * queues nothing more.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFileExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CreateCloudFolderStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.UploadFileToCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.sms.ReadLocalSmsToListStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.sms.WriteLocalSmsToXmlFileStep;

import java.util.List;

public class ExportSms extends AbstractJob {
	// 创建导出文件夹
	private static final int ID_CREATE_EXPORT_SMS_FOLDER = 1;
	
	// 读取短信记录
	private static final int ID_READ_LOCAL_SMS = 2;

	// 产生本地短信xml文件
	private static final int ID_CREATE_LOCAL_SMSTABLE_XML_FILE = 3;
		
	// 获取云端短信备份表SmsTable.xml是否存在
	private static final int ID_GET_CLOUD_SMSTABLE_XML_FILE_ID = 4;
	
	// 上传本地短信
	private static final int ID_UPLOAD_SMSTABLE_XML_TO_CLOUD = 5;
	
	private static final long serialVersionUID = 1L;

	/**
	 * Set from the folder step and used by both the existence check and the upload.
	 */
	private Long cloudSmsFolderId;
	
	private Long cloudSmsFileId;
	
	/**
	 * Message count from the read step, reused in the progress text and the summary report.
	 */
	private int localSmsCount;

	public ExportSms(String id) {
		super(id);
	}

	@Override
	protected void prepareNewJob() {
		CreateCloudFolderStep createCloudFolderStep = new CreateCloudFolderStep(
				-11L,
				"我的应用/手机备份/换机/"
						+ Settings.getCustomedDeviceNameSetting(),
				"短信");
		createCloudFolderStep.setId(ID_CREATE_EXPORT_SMS_FOLDER);
		incompletedSteps.add(createCloudFolderStep);
	}

	@Override
	protected void afterStepDone(StepResult result) {
		jobStatus.setLocalMessage(result.getMessage());
		if(currentStep.getId() == ID_CREATE_EXPORT_SMS_FOLDER){
			if(!result.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(10D);
				cloudSmsFolderId = (Long)result.getData("createdFolderId");
					
				ReadLocalSmsToListStep readLocalSmsStep = new ReadLocalSmsToListStep();
				readLocalSmsStep.setId(ID_READ_LOCAL_SMS);
				incompletedSteps.addFirst(readLocalSmsStep);
				jobStatus.setMessage("正在读取本地短信...");
			}
		}else if(currentStep.getId() == ID_READ_LOCAL_SMS){
			if(!result.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(25D);
				// Raw List, handed whole to the XML writer; the later upload reads
				// ApiConstants.LOCAL_SMS_XML_FILE_PATH.
				List smsList = (List) result.getData("localSms");
				localSmsCount = smsList.size();
				jobStatus.setLocalCount(localSmsCount);

				WriteLocalSmsToXmlFileStep writeLocalSmsToXmlFileStep = new WriteLocalSmsToXmlFileStep(smsList);
				writeLocalSmsToXmlFileStep.setId(ID_CREATE_LOCAL_SMSTABLE_XML_FILE);
				incompletedSteps.addFirst(writeLocalSmsToXmlFileStep);
				
				jobStatus.setMessage("准备导出...");
			}	
		}else if(currentStep.getId() == ID_CREATE_LOCAL_SMSTABLE_XML_FILE){
			if(!result.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(50D);
				// Looks for SmsTable.xml in the export folder. The id it finds is passed on to the
				// upload.
				CheckCloudFileExistStep checkCloudFileExistStep = new CheckCloudFileExistStep(cloudSmsFolderId, "SmsTable.xml");
				checkCloudFileExistStep.setId(ID_GET_CLOUD_SMSTABLE_XML_FILE_ID);
				incompletedSteps.addFirst(checkCloudFileExistStep);
			}	
		}else if(currentStep.getId() == ID_GET_CLOUD_SMSTABLE_XML_FILE_ID){
			if(!result.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(75D);
				// Passed to the upload step unchanged, whether or not the result held an existing
				// file id.
				cloudSmsFileId = (Long) result.getData("existCloudFileId");
				// 上传本地短信xml文件
				UploadFileToCloudStep uploadFileToCloudStep = new UploadFileToCloudStep(
						cloudSmsFolderId.longValue(), ApiConstants.LOCAL_SMS_XML_FILE_PATH, cloudSmsFileId);
				uploadFileToCloudStep.setId(ID_UPLOAD_SMSTABLE_XML_TO_CLOUD);
				incompletedSteps.addFirst(uploadFileToCloudStep);
				
				// The whole export is one file, so the text jumps from 0 to the full count, for
				// example 0/120 and then 120/120.
				jobStatus.setMessage("正在导出短信（0/" + localSmsCount + "）");
			}	
		}else if(currentStep.getId() == ID_UPLOAD_SMSTABLE_XML_TO_CLOUD){
			if(!result.isSuccess()){
				jobStatus.markFailure();
			}else{
				// Sent once, with the message count, and only after a successful upload.
				ReportHelper.reportAction(SubEvent.Action.ExportSms, localSmsCount);
				
				jobStatus.setRemoteCount(localSmsCount);
				
				jobStatus.setMessage("正在导出短信（" + localSmsCount + "/"
						+ localSmsCount + "）");
			}
		}
	}
}
