/*
 * Single-method callback that hands a finished task's result back to the caller.
 */
package com.cn21.ecloud.cloudbackup.task;

public interface TaskCallback {

	/**
	 * 任务完成时回调
	 * @param object 任务结果
	 */
	public void callback(Object object);

}
