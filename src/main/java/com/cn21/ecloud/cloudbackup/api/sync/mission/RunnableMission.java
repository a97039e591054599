/*
 * Runs a Mission's jobs one after another on the calling thread and reports the outcome to an
 * Android Handler, with the mission id as the message object. pause and cancelPause only flip the
 * current job's status and forward to the job. Neither one starts or stops run, which must be
 * invoked again to continue after a pause.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission;

import android.os.Handler;
import android.os.Message;

import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;

import java.io.Serializable;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class RunnableMission implements Serializable, Runnable {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger();
	
	private Mission mission;
	private Handler serviceHandler;
	
	public RunnableMission(Mission mission, Handler serviceHandler) {
		this.serviceHandler = serviceHandler;
		this.mission = mission;
	}
	
	public RunnableMission(int missionType, String missionId, boolean manual, Handler serviceHandler, AbstractJob... jobs) {
		this.serviceHandler = serviceHandler;
		mission = new Mission(missionType, missionId, manual, jobs);
	}
	
	public void cancelPause() {
		LOGGER.debug("取消暂停RunnableMission");
		AbstractJob currentJob = mission.getCurrentJob();
		if (currentJob != null) {
			currentJob.getJobStatus().markRunning();
			currentJob.cancelPause();
		}
	}
	
	public String getMissionId() {
		return mission.getMissionId();
	}
	
	public MissionStatus getMissionStatus() {
		return mission.getMissionStatus();
	}

	public void onJobPaused() {
		LOGGER.debug("Job已暂停");
		getMissionStatus().setPaused(true);
		// what = 0: 任务已暂停
		Message msg = serviceHandler.obtainMessage(0, mission.getMissionId());
		serviceHandler.sendMessage(msg);
	}

	public void onMissionComplete() {
		LOGGER.debug("RunnableMission已完成");
		// what = 1: 任务已完成
		Message msg = serviceHandler.obtainMessage(1, mission.getMissionId());
		serviceHandler.sendMessage(msg);
	}

	public void pause() {
		LOGGER.debug("暂停RunnableMission");
		AbstractJob currentJob = mission.getCurrentJob();
		if (currentJob != null) {
			currentJob.getJobStatus().markPause();
			currentJob.pause();
		}
	}

	@Override
	public void run() {
		// A finished or cancelled mission is not run again, so a repeated run does nothing.
		if (getMissionStatus().isCompleted() || getMissionStatus().getMissionState()==MissionState.Cancelled)
			return;
		
		
		// A job left current by an earlier run, such as one that was paused, is executed again
		// before any new job is popped.
		AbstractJob currentJob = mission.getCurrentJob();
		if (currentJob != null)
			currentJob.execute();
		while (!mission.hasNoIncompletedJobs() && getMissionStatus().getMissionState()!=MissionState.Cancelled) {
			// Checked before popping so a paused job is not followed by the next one.
			if (currentJob != null && currentJob.isPause())
				break;
			currentJob = mission.popJob();
			currentJob.execute();
			
		}
    	
    	// With jobs A and B and no pause, the loop pops and runs A then B, the queue empties, and
    	// the mission is marked Completed. If the job paused but its result is not 2 and jobs are
    	// still queued, no message is sent.
    	if(getMissionStatus().getMissionState()==MissionState.Cancelled){
    		//当状态为取消时，通知任务结束
    		onMissionComplete();
        }else if(currentJob != null && currentJob.isPause()
    			&& currentJob.getJobStatus().getResult() == 2){
    		// 结果2表示作业被暂停
    		this.onJobPaused();
        }else{
        	if (mission.hasNoIncompletedJobs()) {
    			getMissionStatus().markCompleted();
    			onMissionComplete();
    		}
        }
	}
	
}
