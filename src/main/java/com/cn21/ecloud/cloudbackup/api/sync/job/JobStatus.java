/*
 * Holds a job's progress, result code, messages and an arbitrary data map for display and for
 * callers. Progress is stored as a double clamped to 0–100 and read back as a truncated int.
 * Setting a success or failure result also forces progress to 100. Only the result accessors are
 * synchronized.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class JobStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int PROGRESS_MIN = 0;

	public static final int PROGRESS_MAX = 100;

	public static final int RESULT_UNKNOW = 0;

	public static final int RESULT_RUNNING = 1;

	public static final int RESULT_PAUSE = 2;

	public static final int RESULT_SUCCESS = 3;

	public static final int RESULT_FAILURE = 4;

	protected String jobName;

	protected double progress;

	protected Map<String, Object> dataMap;

	protected int result;

	protected String message;

	protected String localMessage;

	public JobStatus(String jobName) {
		this.jobName = jobName;
		this.progress = PROGRESS_MIN;
		// The initial message is built from the job name, so it is shown before any step has run.
		this.message = "准备执行" + jobName;
		this.result = RESULT_UNKNOW;
		this.dataMap = new HashMap<String, Object>();
	}

	public Object getData(String key) {
		return dataMap.get(key);
	}

	public String getJobName() {
		return jobName;
	}

	public String getLocalMessage() {
		return localMessage;
	}

	public String getMessage() {
		return message;
	}

	public int getProgress() {
		// Truncates toward zero, so a stored 37.9 reads as 37.
		return (int) progress;
	}

	public synchronized int getResult() {
		return result;
	}

	protected void increaseProgress(double progressDelta) {
		// Goes through setProgress, so the increments clamp at 100; for example, 98 + 5 gives 100.
		setProgress(progress + progressDelta);
	}

	protected void markFailure() {
		setResult(RESULT_FAILURE);
	}

	public void markPause() {
		setResult(RESULT_PAUSE);
	}

	public void markRunning() {
		setResult(RESULT_RUNNING);
	}

	protected void markSuccess() {
		setResult(RESULT_SUCCESS);
	}

	protected void putData(String key, Object o) {
		dataMap.put(key, o);
	}

	protected void setLocalMessage(String localMessage) {
		this.localMessage = localMessage;
	}

	protected void setMessage(String message) {
		this.message = message;
	}

	public void setProgress(double progress) {
		// Clamps out-of-range values: -5 becomes 0 and 120 becomes 100.
		if (progress < PROGRESS_MIN) {
			this.progress = PROGRESS_MIN;
		} else if (progress > PROGRESS_MAX) {
			this.progress = PROGRESS_MAX;
		} else {
			this.progress = progress;
		}
	}

	protected synchronized void setResult(int result) {
		// A finished result always shows full progress, whatever value was set before.
		if (result == RESULT_SUCCESS || result == RESULT_FAILURE) {
			setProgress(PROGRESS_MAX);
		}
		this.result = result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("JobStatus [progress=").append(progress).append(", result=").append(result)
				.append(", message=").append(message).append(", localMessage=").append(localMessage)
				.append("]");
		return builder.toString();
	}

}
