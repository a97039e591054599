/*
 * Holds the state of one mission and the latest SyncJobStatus of each of its jobs, keyed by job
 * name. Mission and RunnableMission in this package drive it. updateJobStatus records a job's
 * status and makes that job current, while markCompleted and setPaused move the state, which
 * starts as Running.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission;

import com.cn21.ecloud.cloudbackup.api.sync.job.SyncJobStatus;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MissionStatus implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private MissionState state;
	
	private int missionType;
	/**
	 * <jobName, jobStatus>
	 */
	private Map<String, SyncJobStatus> jobStatusMap;
	/**
	 * Name passed to the most recent updateJobStatus; null until then.
	 */
	private String currentJobName;
	
	public MissionStatus(int missionType) {
		this.missionType = missionType;
		this.jobStatusMap = new HashMap<String, SyncJobStatus>();
		this.state = MissionState.Running;
	}
	
	public Collection<SyncJobStatus> getAllJobStatus() {
		// Returns the map's live values view, so it reflects later updates.
		return jobStatusMap.values();
	}

	public String getCurrentJobName() {
		return currentJobName;
	}

	public SyncJobStatus getCurrentJobStatus() {
		return this.getJobStatus(currentJobName);
	}
	
	public SyncJobStatus getJobStatus(String jobName) {
		// A lookup for an unknown name inserts a fresh SyncJobStatus, so merely reading grows
		// getJobsCount. While currentJobName is still null, the entry goes under the null key,
		// which HashMap allows.
		if (!jobStatusMap.containsKey(jobName)) {
			jobStatusMap.put(jobName, new SyncJobStatus(jobName));
		}
		return jobStatusMap.get(jobName);
	}
	
	public int getJobsCount() {
		return jobStatusMap.size();
	}
	
	public MissionState getMissionState(){
		return state;
	}
	
	public int getMissionType() {
		return missionType;
	}

	/**
	 * 任务是否完成
	 * @return
	 */
	@Deprecated
	public boolean isCompleted() {
		return state == MissionState.Completed;
	}
	
	/**
	 * 任务是否暂停
	 * @return 任务是否暂停
	 */
	@Deprecated
	public boolean isPaused() {
		return state== MissionState.Paused;
	}

	/**
	 * 当任务完成时调用，标识已完成
	 */
	protected void markCompleted() {
		this.state = MissionState.Completed;
	}
	
	public void setMissionState(MissionState state){
		this.state = state;
	}
	
	/**
	 * 将任务标记为暂停状态（参数不影响结果）
	 * @param paused
	 */
	protected void setPaused(boolean paused) {
		this.state = MissionState.Paused;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MissionStatus [missionType=");
		builder.append(missionType);
		builder.append(", currentJobName=");
		builder.append(currentJobName);
		builder.append(", state=");
		builder.append(state);
		builder.append("]");
		return builder.toString();
	}

	protected void updateJobStatus(String jobName, SyncJobStatus jobStatus) {
		// An existing entry for the same name is replaced, so a job appears once however many
		// steps report.
		this.currentJobName = jobName;
		jobStatusMap.put(jobName, jobStatus);
	}
	
	/**
	 * 目前不做任何处理
	 */
	public void updateMissionState(){
	}
	
}
