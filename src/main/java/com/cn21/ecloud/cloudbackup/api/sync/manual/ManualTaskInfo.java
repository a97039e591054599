/*
 * Holds one file's upload record: path, total bytes, bytes already sent, and one of three status
 * constants. The single-path constructor starts a new waiting task and reads the size from disk.
 * The four-value constructor rebuilds a stored record, turning any status except completed into
 * waiting.
 */
package com.cn21.ecloud.cloudbackup.api.sync.manual;

import android.text.TextUtils;

import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;

/**
 * 单个文件的上传任务信息
 */
public class ManualTaskInfo {
	
	public static final int TASK_WAIT = 0;
	public static final int TASK_TRANSFERING = 1;
	public static final int TASK_COMPLETED = 2;

	public String localPath;		// 本地路径

	/** 总共的文件字节数 */
	public long fileSize;

	/** 当前已上传的文件字节数 */
	public long completedSize;

	/** 当前文件上传状态 */
	public int status;
	
	public ManualTaskInfo(String localPath) {
		this.localPath = localPath;
		this.fileSize = 0;
		this.completedSize = 0;
		this.status = TASK_WAIT;
		
		readFileSize();
	}
	
	public ManualTaskInfo(String localPath, long fileSize, long completedSize, int status) {
		this.localPath = localPath;
		
		this.fileSize = fileSize;
		this.completedSize = completedSize;
		
		// Example: a stored status of 1 (transferring) comes back as 0 (waiting).
		this.status = status == TASK_COMPLETED ? TASK_COMPLETED : TASK_WAIT;
	}
	
	/**
	 * fileSize stays 0 when the path is empty, is not a regular file, or the check throws.
	 */
	private void readFileSize() {
		if (!TextUtils.isEmpty(localPath)) {
			try {
				File f = new File(localPath);
				if (f.isFile() && f.exists()) {
					this.fileSize = f.length();
				}
			} catch (Exception e) {
				CommonUtils.logException(e);
			}
		}
	}
}
