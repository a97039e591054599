/*
 * Upload data: file id, upload and commit URLs, and fileDataExists as a string.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class UploadFile {

	public long uploadFileId;
	public String fileUploadUrl;
	public String fileCommitUrl;
	public String fileDataExists;
}
