package com.cn21.sdk.ecloud.netapi.bean;

/**
 * Numeric fields stay 0 when their element is missing from the response.
 */
public class DeviceTaskInfo {
	/** 任务id */
	public long taskId;
	/** 云端文件id */
	public long fileId;
	/** 本地文件名 */
	public String fileName;
	/** 文件大小 */
	public long fileSize;
	/** 上传任务类型 */
	public long type;
	/** 上传任务状态 */
	public long status;
	
}
