/*
 * Backs up the device's contacts to the cloud as a chain of steps that grows as each step
 * finishes. prepareNewJob queues a watcher step with flag true at the front and one with flag
 * false at the tail. afterStepDone receives each step's result, branches on the finished step's id
 * and queues the next step: read local vCards, get the cloud count, build an upload command,
 * upload, then get the cloud count again. A failed read, count, build or upload step marks the job
 * failed. Counts, progress and messages are written to the shared jobStatus.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import android.util.Log;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.BuildLocalContactCommandStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.GetCloudContactCountStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.ReadLocalContactsToVCardsStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.StartOrStopWatcherStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.UploadContactToCloudStep;

import java.util.List;

public class BackupContact extends AbstractJob {

	private static final long serialVersionUID = 1L;
	private int remoteContactCount;
	private int localContactCount;
	/**
	 * Stays -1 until prepareNewJob stores the job's start time.
	 */
	private long start = -1;
	/**
	 * Read once, at construction, from the contact setting, and handed unchanged to both the build
	 * step and the upload step.
	 */
	private boolean override;
	private long spend = -1;

	public BackupContact(String name, boolean onlyGetCount) {
		super(name);
		this.mOnlyGetCount = onlyGetCount;
		override = Settings.getContactSetting();
	}

	/**
	 * When true, the local and cloud counts are still read, but the build and upload steps are
	 * never queued.
	 */
	private boolean mOnlyGetCount;

	/**
	 * These ids tell afterStepDone which step just finished, so they must be distinct.
	 * ID_START_WATCHING_CONTACTS has no branch, so its completion queues nothing.
	 */
	private static final int ID_STOP_WATCHING_CONTACTS = 3;
	private static final int ID_GET_CLOUD_CONTACT_COUNT = 2;
	private static final int ID_GET_LOCAL_CONTACT_VCARDS = 4;
	private static final int ID_BUILD_CONTACT_COMMAND = 5;
	private static final int ID_UPLOAD_CONTACT_TO_CLOUD = 6;
	private static final int ID_GET_CLOUD_CONTACT_COUNT_AGAIN = 7;
	private static final int ID_START_WATCHING_CONTACTS = 8;

	@SuppressWarnings("unchecked")
	@Override
	protected void afterStepDone(StepResult stepResult) {
		jobStatus.setLocalMessage(stepResult.getMessage());
		Logger2.write2File(getClass().getName(), "afterStepDone currentStep.getId():"
				+ currentStep.getId() + ", stepResult.isSuccess():" + stepResult.isSuccess()
				+ ", stepResult.getMessage():" + stepResult.getMessage(), Logger2.DEFAULT_LOG_FILE);
		// This step's result is not checked, so reading the local contacts always follows it.
		if (currentStep.getId() == ID_STOP_WATCHING_CONTACTS) {// 读取本地通讯录

			jobStatus.setProgress(5);
			ReadLocalContactsToVCardsStep readContactStep = new ReadLocalContactsToVCardsStep(true, mOnlyGetCount);
			readContactStep.setId(ID_GET_LOCAL_CONTACT_VCARDS);
			incompletedSteps.addFirst(readContactStep);
			jobStatus.setMessage("读取本地联系人...");

		} else if (currentStep.getId() == ID_GET_LOCAL_CONTACT_VCARDS) {// 获得通讯录内容

			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
			} else {
				spend = System.currentTimeMillis() - start - spend;
				Log.w("SpendTime", "ID_GET_LOCAL_CONTACT_VCARDS: " + spend);
				jobStatus.setProgress(10);
				// 准备生成api提交参数
				List localContactVCards = (List) stepResult.getData("localContactVCards");
				// A missing list counts as zero contacts, so no build or upload is queued for it.
				if (localContactVCards == null) {
					localContactCount = 0;
				} else {
					localContactCount = localContactVCards.size();
				}
				Logger2.write2File(getClass().getName(), "ID_GET_LOCAL_CONTACT_VCARDS 读取本地记录完成，记录数："
						+ localContactCount, Logger2.DEFAULT_LOG_FILE);
				jobStatus.setLocalCount(localContactCount);
				// Both follow-ups use addFirst, and the cloud count is pushed last, so it runs
				// first. The queue then starts with count(2), then build(5), then the tail
				// step(8).
				if (localContactCount > 0 && !mOnlyGetCount) {
					BuildLocalContactCommandStep addContactCommandStep = new BuildLocalContactCommandStep(
							localContactVCards, override);
					addContactCommandStep.setId(ID_BUILD_CONTACT_COMMAND);
					incompletedSteps.addFirst(addContactCommandStep);
					jobStatus.setMessage("准备备份...");
				}

				GetCloudContactCountStep step = new GetCloudContactCountStep();
				step.setId(ID_GET_CLOUD_CONTACT_COUNT);
				incompletedSteps.addFirst(step);

			}

		} else if (currentStep.getId() == ID_GET_CLOUD_CONTACT_COUNT) {

			// Failure here marks the job failed, but the build step already queued ahead is not
			// removed.
			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
			} else {
				spend = System.currentTimeMillis() - start - spend;
				Log.w("SpendTime", "ID_GET_CLOUD_CONTACT_COUNT: " + spend);
				jobStatus.setProgress(25);
				remoteContactCount = (Integer) stepResult.getData("cloudContactCount");
				jobStatus.setRemoteCount(remoteContactCount);
				Logger2.write2File(getClass().getName(), "ID_GET_CLOUD_CONTACT_COUNT 读取云端记录完成，记录数："
						+ remoteContactCount, Logger2.DEFAULT_LOG_FILE);
			}

		} else if (currentStep.getId() == ID_BUILD_CONTACT_COMMAND) {// 生成命令

			if (!stepResult.isSuccess()) {

				jobStatus.markFailure();
			} else {
				spend = System.currentTimeMillis() - start - spend;
				Log.w("SpendTime", "ID_BUILD_CONTACT_COMMAND: " + spend);
				jobStatus.setProgress(30);
				String contactUploadCommand = (String) stepResult
						.getData("contactUploadCommand");
				UploadContactToCloudStep addContactToCloudStep = new UploadContactToCloudStep(
						contactUploadCommand, override);
				addContactToCloudStep.setId(ID_UPLOAD_CONTACT_TO_CLOUD);
				// add appends at the tail, behind the step queued at the tail in prepareNewJob,
				// unlike the other follow-ups, which are pushed to the front.
				incompletedSteps.add(addContactToCloudStep);
				jobStatus.setMessage("正在提交（0/" + localContactCount + "）");
				if(Logger2.isDebugMode()){
					Logger2.write2File(getClass().getName(), "ID_BUILD_CONTACT_COMMAND 生成命令完成，准备提交:"
							+ contactUploadCommand, Logger2.DEFAULT_LOG_FILE);
				}
			}

		} else if (currentStep.getId() == ID_UPLOAD_CONTACT_TO_CLOUD) {// 上传完成

			if (!stepResult.isSuccess()) {
				jobStatus.markFailure();
			} else {
				Logger2.write2File(getClass().getName(), "ID_UPLOAD_CONTACT_TO_CLOUD 提交数据完成",
						Logger2.DEFAULT_LOG_FILE);
				spend = System.currentTimeMillis() - start - spend;
				Log.w("SpendTime", "ID_UPLOAD_CONTACT_TO_CLOUD: " + spend);
				jobStatus.setProgress(90);
				GetCloudContactCountStep step = new GetCloudContactCountStep();
				step.setId(ID_GET_CLOUD_CONTACT_COUNT_AGAIN);
				// Pushed to the front, so the recount runs immediately after the upload.
				incompletedSteps.addFirst(step);
				jobStatus.setMessage("正在提交（" + localContactCount + "/" + localContactCount + "）");

				// Reports the local count that jobStatus received after the read step.
				ReportHelper.reportAction(SubEvent.Action.BackupContact, jobStatus.getLocalCount());

			}

		} else if (currentStep.getId() == ID_GET_CLOUD_CONTACT_COUNT_AGAIN) {

			if (!stepResult.isSuccess()) {
				// A failed recount does not fail the job. The remote count falls back to the
				// larger known value, so local 120 and remote 100 report 120.
				jobStatus.setRemoteCount(Math.max(localContactCount, remoteContactCount));
			} else {
				spend = System.currentTimeMillis() - start - spend;
				Log.w("SpendTime", "ID_GET_CLOUD_CONTACT_COUNT_AGAIN: " + spend);
				jobStatus.setProgress(100);
				Integer cloudContactCount = (Integer) stepResult.getData("cloudContactCount");
				jobStatus.setRemoteCount(cloudContactCount);
				Logger2.write2File(getClass().getName(),
						"ID_GET_CLOUD_CONTACT_COUNT_AGAIN 再次查询云端数据，数量为：" + cloudContactCount,
						Logger2.DEFAULT_LOG_FILE);
			}
			// Runs on both branches, so the local count is restated whether or not the recount
			// succeeded.
			jobStatus.setLocalCount(localContactCount);

		}
	}

	@Override
	protected void prepareNewJob() {
		// The timestamp that the spend figures are measured from.
		start = System.currentTimeMillis();
		StartOrStopWatcherStep step = new StartOrStopWatcherStep(true);
		step.setId(ID_STOP_WATCHING_CONTACTS);
		// This step goes to the front and the other goes to the tail, so the flag-false watcher
		// step stays queued behind every step pushed to the front later.
		incompletedSteps.addFirst(step);
		StartOrStopWatcherStep stepBack = new StartOrStopWatcherStep(false);
		stepBack.setId(ID_START_WATCHING_CONTACTS);
		incompletedSteps.add(stepBack);
	}
}
