/*
 * Holds one upload's id, upload URL, commit URL and data-exists flag.
 */
package com.cn21.ecloud.analysis.bean;

public class UploadFile {
	public long mUploadFileId = 0L;
	public String mFileUploadUrl = null;
	public String mFileCommitUrl = null;
	public boolean mFileDataExists = false;
}
