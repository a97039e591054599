/*
 * Lifecycle states of a TaskHandler; only PENDING handlers are picked to run.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload;

public enum UploadTaskState {
	PENDING, RUNNING, COMPLETED, PAUSED, ERROR;
}
