package com.cn21.ecloud.bean;

/**
 * A snapshot of one transfer for the transfer list.
 */
public class ProgressData {
	/** Id of the transfer task. */
	public long progressDataId;
	public long fileId;
	public String fileName;
	public String localPath;
	public String mThumbUrl;
	/** 0 download, 1 upload. */
	public int type;
	/** Transfer state; 2 running, 4 failed. */
	public int state;
	public int runningSubState;
	public long fileSize;
	public long transferedSize;
	/** Bytes per second. */
	public long speed;
	/** Creation time of the task. */
	public long time;
	/** Why the transfer stopped, or null. */
	public Throwable exception;
}
