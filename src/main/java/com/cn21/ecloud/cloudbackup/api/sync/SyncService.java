package com.cn21.ecloud.cloudbackup.api.sync;

import com.cn21.ecloud.cloudbackup.api.sync.job.AbstractJob;
import com.cn21.ecloud.cloudbackup.api.sync.mission.MissionStatus;

/**
 * Controls the one current backup or restore mission: start, pause, resume and cancel, and status
 * lookup by mission id.
 */
public interface SyncService {
	void cancelCurrentMission();

	/**
	 * @return 返回当前任务名称
	 */
	@Deprecated
	String getCurrentJobName();

	/**
	 * 获取当前任务ID。
	 */
	String getCurrentMissionId();

	/**
	 * 获取任务状态
	 */
	MissionStatus getMissionStatus(String missionId);

	boolean isAutoPause();

	boolean isCurrentMissionPaused();

	/**
	 * True while a pause has been asked for and has not yet finished, as opposed to
	 * isCurrentMissionPaused.
	 */
	boolean isCurrentMissionPausing();

	void pauseCurrentMission();

	void resumeCurrentMission();

	/**
	 * 开启自动备份
	 * 
	 * @param jobs 备份任务清单。
	 * @return 备份任务ID
	 */
	String startAutoMission(final AbstractJob... jobs);

	/**
	 * 重新开启上次的备份或者恢复任务。
	 * 
	 * @return 任务ID
	 */
	String startLastMission();

	/**
	 * 开启手动备份或者恢复
	 * 
	 * @param jobs 备份任务清单。
	 * @return 任务ID
	 */
	String startManualMission(final int missionTaskId, final AbstractJob... jobs);

}
