/*
 * Restores contacts from a vCard backup in the cloud by running a chain of steps, where
 * afterStepDone queues each next step when the previous one reports back. The chain finds the
 * backup folder and contact.vcf, downloads and reads the file, and parses it into contact holders.
 * It then reads the device's contacts, compares the two sets and writes only the cloud entries the
 * comparison returns, before reading the final local count. Follow-up steps are pushed with
 * addFirst so each runs next, and the contact watcher is stopped before local contacts are read.
 * The fields carry state between steps: the parsed cloud holders, the cloud total and the number
 * of contacts to write.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFileExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.CheckCloudFolderExistStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.DownloadFileFromCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.ReadTextFileContentStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.CompareLocalAndCloudContactsStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.GetLocalContactCountStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.ParseVCardsStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.ReadLocalContactsToContactHoldersStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.StartOrStopWatcherStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.WriteContactHoldersToLocalStep;
import com.obvetor.vcard.ContactHolder;

import java.util.List;
import java.util.Map;

/**
 * 导入通讯录任务
 */
public class ImportContact extends AbstractJob {
	/** 版本序列化ID */
    private static final long serialVersionUID = 1L;
    /** 步骤：获得云端通讯录文件夹 */
    private static final int ID_GET_EXPORT_CONTACT_FOLDER = 1;
    /** 步骤：获得云端通讯录VCF文件ID */
    private static final int ID_GET_CONTACT_VCF_CLOUD_FILE_ID = 2;
    /** 步骤：下载云端通讯录VCF文件 */
    private static final int ID_DOWNLOAD_CONTACT_VCF = 3;
    /** 步骤：读取本地通讯录VCF文件内容 */
    private static final int ID_READ_CONTACT_VCF_CONTENT = 4;
    /** 步骤：解析VCards */
    private static final int ID_PARSE_VCARDS = 5;
    /** 步骤：读取本地通讯录 */
    private static final int ID_READ_LOCAL_CONTACT = 6;
    /** 步骤：比较本地与云端通讯录 */
    private static final int ID_COMPARE_LOCAL_AND_CLOUD_CONTACT = 7;
    /** 步骤：写差量到本地通讯录 */
    private static final int ID_WRITE_ADDITIONAL_CONTACT_TO_DATABASE = 8;
    /** 步骤：获得本地通讯录数量 */
    private static final int ID_GET_LOCAL_CONTACT_COUNT = 9;
    /** 步骤：停止通讯录观察器 */
    private static final int ID_STOP_WATCHING_CONTACTS = 10;
    /** 步骤：启动通讯录观察器 */
    private static final int ID_START_WATCHING_CONTACTS = 11;

    /** 云端通讯录数量 */
    private int remoteContactCount;
    /** 本地需新增的通讯录数量  */
    private int needCommitContactCount;
    /** 备份来源手机名称 */
    private final String phoneName;
    /** 云端通讯录 */
    private List<ContactHolder> cloudContactHolders;

    /**
     * phoneName selects the per-phone subfolder of the cloud backup path that prepareNewJob looks
     * up.
     */
    public ImportContact(String description, String phoneName) {
        super(description);
        this.phoneName = phoneName;
    }

    /**
     * Seeds the queue with only the folder lookup; afterStepDone queues every later step in
     * response to results.
     */
    @Override
    protected void prepareNewJob() {
    	//获得云端备份通讯录文件夹: “我的应用/手机备份/换机/手机名称/联系人”
        final CheckCloudFolderExistStep step = new CheckCloudFolderExistStep(
        		"我的应用/手机备份/换机/" + phoneName + "/联系人");
        step.setId(ID_GET_EXPORT_CONTACT_FOLDER);
        incompletedSteps.add(step);
    }

	/**
	 * Dispatches on the id of the step that just finished. A failed result marks the job failed
	 * and queues nothing more, while a success queues the next step. Progress moves through the
	 * fixed values 10, 20, 30, 35, 40, 50 and 60.
	 */
	@Override
	protected void afterStepDone(StepResult result) {
		this.jobStatus.setLocalMessage(result.getMessage());
		
		if (currentStep.getId() == ID_GET_EXPORT_CONTACT_FOLDER) {
			if(result.isSuccess()){
				jobStatus.setProgress(10);
				
				Long existCloudFolderId = (Long) result.getData("existCloudFolderId");
				// A successful lookup with no folder id queues nothing more and does not mark the
				// job failed.
				if(existCloudFolderId != null){
					//到这里说明云端备份通讯录文件夹存在,那么就去获取 contact.vcf 文件信息
					CheckCloudFileExistStep step = new CheckCloudFileExistStep(existCloudFolderId, "contact.vcf");
					step.setId(ID_GET_CONTACT_VCF_CLOUD_FILE_ID);
					// addFirst puts the step at the head of the queue, ahead of anything already
					// queued.
					incompletedSteps.addFirst(step);
					jobStatus.setMessage("读取云端数据...");
				}
			} else {
				jobStatus.markFailure();
			}
			
		} else if (currentStep.getId() == ID_GET_CONTACT_VCF_CLOUD_FILE_ID) {
			if(!result.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(20);
				
				Long existCloudFileId = (Long) result.getData("existCloudFileId");
				
				if(existCloudFileId != null){
					DownloadFileFromCloudStep step = new DownloadFileFromCloudStep(existCloudFileId,ApiConstants.CONTACT_IMPORT_PATH,"contact.vcf");
					step.setId(ID_DOWNLOAD_CONTACT_VCF);
					incompletedSteps.addFirst(step);
				}
			}
		} else if (currentStep.getId() == ID_DOWNLOAD_CONTACT_VCF) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(30);
				
				// The read path comes from its own constant rather than from the download
				// arguments, so it must name the file the download just wrote.
				ReadTextFileContentStep step = new ReadTextFileContentStep(ApiConstants.LOCAL_CONTACT_VCF_FILE_PATH);
				step.setId(ID_READ_CONTACT_VCF_CONTENT);
				
				incompletedSteps.addFirst(step);
			}
		} else if (currentStep.getId() == ID_READ_CONTACT_VCF_CONTENT) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(35);
				final String vcardContent = (String) result.getData("fileContent");
				// Null or empty file content queues no parse step, and the job is not marked
				// failed.
				if(!TextUtils.isEmpty(vcardContent)){
					//vcard 解析
					ParseVCardsStep step = new ParseVCardsStep(vcardContent);
					step.setId(ID_PARSE_VCARDS);
					
					incompletedSteps.addFirst(step);
				}
			}
		}
		
		// A second if chain begins here. Step ids are distinct, so at most one branch across both
		// chains matches a finished step.
		if (currentStep.getId() == ID_PARSE_VCARDS) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(40);
				
				cloudContactHolders = (List<ContactHolder>) result.getData("contactHolders");
				// The parse result must be non-null. An empty list queues nothing, so an empty
				// backup touches neither the watcher nor the local contacts.
				if(!cloudContactHolders.isEmpty()){
					
					//步骤：停止通讯录观察器
					StartOrStopWatcherStep stopWatcherStep = new StartOrStopWatcherStep(true);
					stopWatcherStep.setId(ID_STOP_WATCHING_CONTACTS);
					
					incompletedSteps.addFirst(stopWatcherStep);
					
					//步骤：启动通讯录观察器
					StartOrStopWatcherStep startWatcherStep = new StartOrStopWatcherStep(false);
					startWatcherStep.setId(ID_START_WATCHING_CONTACTS);
					
					// The start step is added at the tail while later steps use addFirst, so it
					// stays behind the read, compare, write and count steps.
					incompletedSteps.add(startWatcherStep);
				}
			}
		} else if(currentStep.getId() == ID_STOP_WATCHING_CONTACTS){
			//步骤：读取本地通讯录到通讯录持有者列表
			ReadLocalContactsToContactHoldersStep step = new ReadLocalContactsToContactHoldersStep();
			// The stop-watcher result is not checked; local contacts are read whatever it reports.
			step.setId(ID_READ_LOCAL_CONTACT);
			
			incompletedSteps.addFirst(step);
		} else if (currentStep.getId() == ID_READ_LOCAL_CONTACT) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(50);
				// 查询到的所有联系人
				Map<String, ContactHolder> mapLocalContact = (Map<String, ContactHolder>) result.getData("contactHolderMap");

				//记录下云端通讯录数量
				remoteContactCount = cloudContactHolders.size();
				
				//云端通讯录重复项过滤（和本地都重复）
				CompareLocalAndCloudContactsStep importStep = new CompareLocalAndCloudContactsStep(mapLocalContact, cloudContactHolders);
				// remoteContactCount comes from the holders parsed earlier, before any filtering,
				// so it counts every parsed cloud contact.
				importStep.setId(ID_COMPARE_LOCAL_AND_CLOUD_CONTACT);

				incompletedSteps.addFirst(importStep);
			}
		} else if (currentStep.getId() == ID_COMPARE_LOCAL_AND_CLOUD_CONTACT) {
			if (!result.isSuccess()) {
				jobStatus.markFailure();
			} else {
				jobStatus.setProgress(60);
				// 对比出来的联系人数量差异
				List<ContactHolder> additionalContactHolders = (List<ContactHolder>) result
						.getData("filteredContactHolders");

				// This is the number the comparison left to write. For example, if it returns 20
				// holders, the message reads 0/20, and after a successful write it reads 20/20.
				needCommitContactCount = additionalContactHolders.size();
				
				//写差异列表到本地
				WriteContactHoldersToLocalStep step = new WriteContactHoldersToLocalStep(additionalContactHolders, jobStatus);
				step.setId(ID_WRITE_ADDITIONAL_CONTACT_TO_DATABASE);

				incompletedSteps.addFirst(step);
				jobStatus.setMessage("正在导入通讯录（0/" + needCommitContactCount + "）");
			}
		} else if (currentStep.getId() == ID_WRITE_ADDITIONAL_CONTACT_TO_DATABASE) {
			if (result.isSuccess()) {
				// On success the message shows the target count, not a count returned by the write
				// step.
				jobStatus.setMessage("正在导入通讯录（" + needCommitContactCount + "/" + needCommitContactCount + "）");

				// 步骤：获得本地通讯录数量
				GetLocalContactCountStep step = new GetLocalContactCountStep();
				step.setId(ID_GET_LOCAL_CONTACT_COUNT);
				incompletedSteps.addFirst(step);
			} else {
				jobStatus.markFailure();
			}
		} else if (currentStep.getId() == ID_GET_LOCAL_CONTACT_COUNT) {
			if (result.isSuccess()) {
				// The import report is sent only when no step remains queued at this point.
				if (incompletedSteps.isEmpty()) {
					ReportHelper.reportAction(SubEvent.Action.ImportContact, needCommitContactCount);
				}

				// Unboxing requires the count step to have stored a non-null value.
				int localContactCount = (Integer) result.getData("localContactCount");
				
				jobStatus.setLocalCount(localContactCount);
				// The remote count is the parsed cloud total recorded before comparison.
				jobStatus.setRemoteCount(remoteContactCount);
			}
		}
	}
}
