package com.cn21.ecloud.cloudbackup.api.sync.mission;

/**
 * 步骤的结果态
 */
public enum StepState {
	/**
	 * 执行结果为成功
	 */
	Success,
	/**
	 * 执行结果为失败
	 */
	Failure,
	/**
	 * 需要重试
	 */
	Retry,
	/**
	 * 存储空间不足
	 */
	NotEnoughSpace
}
