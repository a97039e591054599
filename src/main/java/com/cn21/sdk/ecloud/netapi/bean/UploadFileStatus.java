/*
 * Upload state with id, URLs and size; here fileDataExists is a boolean.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class UploadFileStatus {
	public long uploadFileId;
	public String fileUploadUrl;
	public long size;
	public String fileCommitUrl;
	public boolean fileDataExists;
}
