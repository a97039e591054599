/*
 * Upload state: size, wait time (-1 until set), existing-data flag, id and URLs.
 */
package com.cn21.ecloud.analysis.bean;

public class UploadFileStatus {
	public long mSize;
	public long waitingTime = -1;	//等待时间
	public boolean mFileDataExists;
	public long mUploadFileId;
	public String mFileUploadUrl;
	public String mFileCommitUrl;
}
