/*
 * Data holder for one device task. Its numeric fields stay 0 until parsed.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class DeviceTaskInfo {
	public long taskId;
	public long fileId;
	public String fileName;
	public long fileSize;
	public long type;
	public long status;
}
