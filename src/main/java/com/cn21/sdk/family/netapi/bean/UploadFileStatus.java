/*
 * Upload task status holder; waitingTime stays -1 until something assigns it.
 */
package com.cn21.sdk.family.netapi.bean;

public class UploadFileStatus {
	public String fileUploadUrl;
	public String fileCommitUrl;
	// 上传文件ID
	public long uploadFileId;
	public boolean fileDataExists;
	public long waitingTime=-1;
	public long size;
}
