/*
 * Groups an ordered queue of jobs into one backup, restore, export or import run, identified by an
 * id and flagged as manual or not. The constructor links every job back to this mission and queues
 * it in argument order. popJob moves the head of the queue into currentJob, so a running job is no
 * longer counted by hasNoIncompletedJobs. Per-job progress lives in the shared MissionStatus:
 * afterJobStepDone updates it and then persists the whole mission, while updateJobStatus only
 * updates memory.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission;

import com.cn21.ecloud.cloudbackup.api.sync.SyncPersistenceHelper;
import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;
import com.cn21.ecloud.cloudbackup.api.sync.job.SyncJobStatus;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

public class Mission implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 备份任务
	 * 
	 * @see Mission#missionType
	 */
	public static final int TYPE_BACKUP = 0;
	
	/**
	 * 恢复任务
	 * 
	 * @see Mission#missionType
	 */
	public static final int TYPE_RESTORE = 1;
	
	/**
	 * 导出任务
	 * 
	 * @see Mission#missionType
	 */
	public static final int TYPE_EXPORT = 2;
	
	/**
	 * 导入任务
	 * 
	 * @see Mission#missionType
	 */
	public static final int TYPE_IMPORT = 3;
	
	/**
	 * Holds jobs not yet started; the running job has already been removed and is held in
	 * currentJob.
	 */
	private LinkedList<AbstractJob> incompletedJobs;
	private MissionStatus missionStatus;
	private String missionId;
	private int missionType;
	
	private boolean manual;
	
	/**
	 * Null until the first popJob, and it keeps the last popped job after the queue empties.
	 */
	private AbstractJob currentJob;
	
	public Mission(int missionType, String missionId, boolean manual, AbstractJob... jobs) {
		this.missionType = missionType;
		this.missionId = missionId;
		this.manual = manual;
		missionStatus = new MissionStatus(missionType);
		incompletedJobs = new LinkedList<AbstractJob>();
		for (AbstractJob job : jobs) {
			job.setParentMission(this);
			incompletedJobs.add(job);
		}
	}
	
	/**
	 * 任务单元完成后被调用，更新任务状态
	 * <p>该方法会被update状态数据到rom记录缓存中
	 * @param jobStatus
	 */
	public void afterJobStepDone(SyncJobStatus jobStatus) {
		// Status is recorded before the write so the persisted copy of this mission already holds
		// this step's result.
		missionStatus.updateJobStatus(jobStatus.getJobName(), jobStatus);
		SyncPersistenceHelper.writeCurrentMissionToRom(this);
	}

	/**
	 * 取消任务
	 */
	public void cancelMission(){
		// Only the state changes, and the running job is not interrupted; RunnableMission.run
		// stops before popping the next job.
		missionStatus.setMissionState(MissionState.Cancelled);
	}
	
	/**
	 * 返回currentJob + 未完成的jobs
	 * @return
	 */
	public AbstractJob[] getAllIncompletedJobs(){
		AbstractJob[] jobs;
		if(getMissionStatus().isCompleted()){
			jobs = new AbstractJob[0];
			return jobs;
		}
		// One extra slot holds currentJob ahead of the queue. For example, with two queued jobs
		// the array has length 3, and slot 0 is null if no job has been popped yet.
		jobs = new AbstractJob[1 + incompletedJobs.size()];
		jobs[0] = currentJob;
		int _index = 1;
		for(AbstractJob job:incompletedJobs){
			jobs[_index++] = job;
		}
		return jobs;
	}
	
	public AbstractJob getCurrentJob() {
		return currentJob;
	}

	/**
	 * 获取全局对该任务的唯一标识
	 * @return 任务标识id
	 */
	public String getMissionId() {
		return missionId;
	}
	
	public MissionStatus getMissionStatus() {
		return missionStatus;
	}
	
	/**
	 * 获取任务类型<p>
	 * 
	 * {@link Mission#TYPE_BACKUP}<br>
	 * {@link Mission#TYPE_RESTORE}<br>
	 * {@link Mission#TYPE_EXPORT}<br>
	 * {@link Mission#TYPE_IMPORT}
	 * 
	 * @return 任务类型
	 */
	public int getMissionType() {
		return missionType;
	}
	
	/**
	 * 是否没有未完成的任务单元了
	 * @return
	 */
	public boolean hasNoIncompletedJobs() {
		return incompletedJobs.isEmpty();
	}

	/**
	 * 是否为手动备份
	 * @return
	 */
	public boolean isManual() {
		return manual;
	}
	
	/**
	 * 从未完成任务队列中弹出一个任务单元
	 * <p>
	 * 当弹出任务后会把该任务作为当前任务返回，通过调用
	 * {@link #getCurrentJob()}也可获得当前正在执行的任务
	 * <br>
	 * 
	 * @return 当前任务单元
	 */
	public AbstractJob popJob() {
		// removeFirst throws NoSuchElementException on an empty queue, so callers check
		// hasNoIncompletedJobs first.
		currentJob = incompletedJobs.removeFirst();
		return currentJob;
	}

	public void updateJobStatus(SyncJobStatus jobStatus) {
		missionStatus.updateJobStatus(jobStatus.getJobName(), jobStatus);
	}
	
}
