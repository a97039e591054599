package com.cn21.ecloud.cloudbackup.api.sync.mission;

/**
 * 任务状态枚举类
 */
public enum MissionState {
	/**
	 * 等待执行
	 */
	StandBy,
	/**
	 * 正在执行
	 */
	Running,
	/**
	 * 暂停
	 */
	Paused,
	/**
	 * 任务完成
	 */
	Completed,
	/**
	 * 任务已被取消
	 */
	Cancelled
}
