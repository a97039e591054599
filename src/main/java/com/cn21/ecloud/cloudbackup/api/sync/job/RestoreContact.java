/*
 * Restores contacts from the cloud as a chain of steps that grows while it runs. prepareNewJob
 * queues only the local read. afterStepDone is called with each step's result; it checks the
 * finished step's id, records counts and progress in jobStatus and queues the next step. Data
 * passes between steps through the fields: the local map from step 1 and the cloud holders from
 * step 3 both feed the comparison. A failure in steps 1 to 5 marks the job failed, and nothing
 * further is queued.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.CompareLocalAndCloudContactsStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.GetCloudContactVCardStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.GetLocalContactCountStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.ParseVCardsStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.ReadLocalContactsToContactHoldersStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.StartOrStopWatcherStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.WriteContactHoldersToLocalStep;
import com.obvetor.vcard.ContactHolder;

import java.util.List;
import java.util.Map;

public class RestoreContact extends AbstractJob {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These ids only label steps for matching against currentStep in afterStepDone; they are not
	 * the run order, since 7 is queued before 4.
	 */
	private static final int ID_READ_LOCAL_CONTACT = 1;
	private static final int ID_GET_CLOUD_CONTACT_VCARDS = 2;
	private static final int ID_PARSE_VCARDS = 3;
	private static final int ID_COMPARE_LOCAL_AND_CLOUD_CONTACT = 4;
	private static final int ID_WRITE_ADDITIONAL_CONTACT_TO_DATABASE = 5;
	private static final int ID_GET_LOCAL_CONTACT_COUNT = 6;
	private static final int ID_STOP_WATCHING_CONTACTS = 7;
	private static final int ID_START_WATCHING_CONTACTS = 8;
	
	/**
	 * Filled by the local-read step and later passed, together with cloudContactHolders, to the
	 * comparison step.
	 */
	private Map<String,ContactHolder> localContactHolderMap;
	private List<ContactHolder> cloudContactHolders;
	private int localContactCount;
	private int remoteContactCount;
	/**
	 * Number of cloud contacts the comparison left to write; it is used in the progress messages
	 * and reported as the restore action count.
	 */
	private int needCommintContactCount;
	
	//constructor
	public RestoreContact(String name) {
		super(name);
	}
	
	/**
	 * Every step's message is copied to jobStatus first, then the branch for the finished id
	 * decides what to queue; the resume-watcher step (id 8) has no branch, so its result only sets
	 * that message.
	 */
	@Override
	protected void afterStepDone(StepResult stepResult) {
		jobStatus.setLocalMessage(stepResult.getMessage());
		if(currentStep.getId() == ID_READ_LOCAL_CONTACT){
			if(!stepResult.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(10.0);
				// Assumes the read step stored its result under contactHolderMap; the local count
				// is the number of keys in that map.
				localContactHolderMap = (Map<String,ContactHolder>)stepResult.getData("contactHolderMap");
				localContactCount = localContactHolderMap.keySet().size();
				jobStatus.setLocalCount(localContactCount);  
				Logger2.write2File(getClass().getName(), "ID_READ_LOCAL_CONTACT 读取本地联系人并转为ContactHolder成功, 本地数量："
										+ localContactCount + "， 进度 10%", Logger2.LOG_FILE);
				Logger2.write2File(getClass().getName(), "ID_GET_CLOUD_CONTACT_VCARDS 准备开始", Logger2.LOG_FILE);
				GetCloudContactVCardStep getCloudContactVCardStep = new GetCloudContactVCardStep();
				getCloudContactVCardStep.setId(ID_GET_CLOUD_CONTACT_VCARDS);
				// Queued at the tail, so the cloud download starts only after the local read has
				// succeeded.
				incompletedSteps.add(getCloudContactVCardStep);
			}
		}else if(currentStep.getId() == ID_GET_CLOUD_CONTACT_VCARDS){
			if(!stepResult.isSuccess()){
				jobStatus.markFailure();
			}else{
				Logger2.write2File(getClass().getName(), "ID_GET_CLOUD_CONTACT_VCARDS 成功，进度20%", Logger2.LOG_FILE);
				jobStatus.setProgress(20.0);
				String cloudContactVCards = (String)stepResult.getData("cloudContactVCards");
				// A null or empty vCard string means the cloud has no contacts: no parse step is
				// queued, so this class adds nothing more and records a remote count of 0.
				if(!TextUtils.isEmpty(cloudContactVCards)){
					ParseVCardsStep parseVCardsStep = new ParseVCardsStep(cloudContactVCards);
					parseVCardsStep.setId(ID_PARSE_VCARDS);
					incompletedSteps.addFirst(parseVCardsStep);
					jobStatus.setMessage("读取云端数据...");
					Logger2.write2File(getClass().getName(), "ID_PARSE_VCARDS 准备解析云端数据...", Logger2.LOG_FILE);
				}else {
					//vcards空，没有联系人
					jobStatus.setLocalCount(localContactCount);
					jobStatus.setRemoteCount(0);
					Logger2.write2File(getClass().getName(), "ID_GET_CLOUD_CONTACT_VCARDS 成功. 云端没通讯录,不需要下载", Logger2.LOG_FILE);
				}
			}
		}else if(currentStep.getId() == ID_PARSE_VCARDS){
			if(!stepResult.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(30.0);
				cloudContactHolders = (List<ContactHolder>)stepResult.getData("contactHolders");
				remoteContactCount = cloudContactHolders.size();
				jobStatus.setRemoteCount(remoteContactCount);
				Logger2.write2File(getClass().getName(), "ID_PARSE_VCARDS 完成，云端数量：" + remoteContactCount +
										"，进度30%", Logger2.LOG_FILE);
				//开始暂停监视联系人
				StartOrStopWatcherStep stopWatcher = new StartOrStopWatcherStep(true);
				stopWatcher.setId(ID_STOP_WATCHING_CONTACTS);
				incompletedSteps.addFirst(stopWatcher);
				StartOrStopWatcherStep watcher = new StartOrStopWatcherStep(false);
				watcher.setId(ID_START_WATCHING_CONTACTS);
				incompletedSteps.add(watcher);
				Logger2.write2File(getClass().getName(), "ID_STOP_WATCHING_CONTACTS 准备", Logger2.LOG_FILE);
			}
		}else if(currentStep.getId() == ID_STOP_WATCHING_CONTACTS){
			Logger2.write2File(getClass().getName(), "ID_STOP_WATCHING_CONTACTS 完成。", Logger2.LOG_FILE);
			Logger2.write2File(getClass().getName(), "ID_COMPARE_LOCAL_AND_CLOUD_CONTACT 准备对比本地和云端差异",
					Logger2.LOG_FILE);
			// The comparison is queued whatever the pause step returned, because this branch never
			// checks stepResult.
			CompareLocalAndCloudContactsStep compareStep = new CompareLocalAndCloudContactsStep(localContactHolderMap,
					cloudContactHolders);
			compareStep.setId(ID_COMPARE_LOCAL_AND_CLOUD_CONTACT);
			incompletedSteps.addFirst(compareStep);
		}else if(currentStep.getId() == ID_COMPARE_LOCAL_AND_CLOUD_CONTACT){
			if(!stepResult.isSuccess()){
				jobStatus.markFailure();
			}else{
				jobStatus.setProgress(40.0);
				@SuppressWarnings("unchecked")
				List<ContactHolder> filteredContactHolders = (List<ContactHolder>) stepResult.getData("filteredContactHolders");
				needCommintContactCount = filteredContactHolders.size();
				jobStatus.setNeedDownloadCount(needCommintContactCount);
				Logger2.write2File(getClass().getName(), "ID_COMPARE_LOCAL_AND_CLOUD_CONTACT 对比本地和云端差异完成,需要更新的数量:"
										+ needCommintContactCount + "，进度40%",
										Logger2.LOG_FILE);
				// Example: if the comparison yields 15 holders, the write step is queued and the
				// message shows 0/15; with 0, nothing is queued and only the local and remote
				// counts are recorded.
				if(needCommintContactCount>0){
					WriteContactHoldersToLocalStep step = new WriteContactHoldersToLocalStep(filteredContactHolders,jobStatus);
					step.setId(ID_WRITE_ADDITIONAL_CONTACT_TO_DATABASE);
					incompletedSteps.addFirst(step);
					jobStatus.setMessage("正在恢复通讯录（"+"0/" + needCommintContactCount +"）");
					Logger2.write2File(getClass().getName(), "对比后，需要恢复数据，总共记录数："+needCommintContactCount, Logger2.LOG_FILE);
					Logger2.write2File(getClass().getName(), "ID_WRITE_ADDITIONAL_CONTACT_TO_DATABASE 准备", Logger2.LOG_FILE);
				}else{
					Logger2.write2File(getClass().getName(), "对比后，不需要恢复数据", Logger2.LOG_FILE);
					jobStatus.setLocalCount(localContactCount);
					jobStatus.setRemoteCount(remoteContactCount);
				}
			}
		}else if(currentStep.getId() == ID_WRITE_ADDITIONAL_CONTACT_TO_DATABASE){
			if(!stepResult.isSuccess()){
				jobStatus.markFailure();
			}else{
				// The message jumps straight to the full total, for example 15/15, once the write
				// step reports success.
				jobStatus.setMessage("正在恢复通讯录（"+needCommintContactCount+"/" + needCommintContactCount +"）");
				GetLocalContactCountStep getLocalContactCountStep = new GetLocalContactCountStep();
				getLocalContactCountStep.setId(ID_GET_LOCAL_CONTACT_COUNT);
				incompletedSteps.addFirst(getLocalContactCountStep);
				Logger2.write2File(getClass().getName(), "ID_WRITE_ADDITIONAL_CONTACT_TO_DATABASE 完成", Logger2.LOG_FILE);
				Logger2.write2File(getClass().getName(), "ID_GET_LOCAL_CONTACT_COUNT 准备读取本地记录", Logger2.LOG_FILE);
			}
		}else if(currentStep.getId() == ID_GET_LOCAL_CONTACT_COUNT){
			// The restore is reported with the number of contacts that needed writing, before and
			// whatever the outcome of the recount.
			ReportHelper.reportAction(SubEvent.Action.RestoreContact, needCommintContactCount);
			if(!stepResult.isSuccess()){
				jobStatus.setLocalCount(remoteContactCount);
			}else{
				// Assumes the count step stored an Integer under localContactCount.
				Integer localCount = (Integer)stepResult.getData("localContactCount");
				jobStatus.setLocalCount(localCount);
				Logger2.write2File(getClass().getName(), "ID_GET_LOCAL_CONTACT_COUNT 读取本地记录完成，记录数："+
										localCount, Logger2.LOG_FILE);
			}
			//不管成功或失败，云端数量都设为remoteContactCount；失败时本地数量也取云端数量
			jobStatus.setRemoteCount(remoteContactCount);
		}
	}
	
	/**
	 * Starts a new job by queuing only the local-read step; every later step is added from
	 * afterStepDone.
	 */
	@Override
	protected void prepareNewJob() {
		ReadLocalContactsToContactHoldersStep step = new ReadLocalContactsToContactHoldersStep();
		step.setId(ID_READ_LOCAL_CONTACT);
		incompletedSteps.add(step);
		Logger2.write2File(getClass().getName(), "ID_READ_LOCAL_CONTACT 准备读取本地联系人并转为ContactHolder",
								Logger2.LOG_FILE);
	}

}
