package com.cn21.ecloud.bean;

/**
 * A local picture that was uploaded: its path, MD5 (upper-case hex) and upload time.
 */
public class UploadedBean {
	public String fileLocalPath;
	public String fileHash;
	public long uploadTimeMs;
}
