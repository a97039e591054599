/*
 * Progress snapshot of a batch task: a taskStatus taking the BATCH_* values, plus per-outcome
 * counters.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 批处理任务信息
 *
 */
public class BatchTaskStatus {
	/** 批量任务状态:准备中 */
	public static final long BATCH_PREPARING = 1;
	/** 批量任务状态:任务冲突 */
	public static final long BATCH_CONFLICTED = 2;
	/** 批量任务状态:执行中 */
	public static final long BATCH_EXECUTING = 3;
	/** 批量任务状态:已完成 */
	public static final long BATCH_COMPLETED = 4;
	/** 批量任务状态:已取消 */
	public static final long BATCH_CANCELED = 5;
	/** 批量任务状态:执行出错*/
	public static final long BATCH_ERROR = 6;
	public long taskStatus;
	public String taskId;
	public long subTaskCount;
	public long successedCount;
	public long skipCount;
	public long failedCount;
	/**
	 * It is final and created empty, so the list is filled in place rather than replaced.
	 */
	public final List<Long> successedFileIdList = new ArrayList<Long>();
}
