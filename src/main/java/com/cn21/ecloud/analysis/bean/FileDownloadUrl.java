/*
 * Pairs a file id with its download URL, both as strings.
 */
package com.cn21.ecloud.analysis.bean;

public class FileDownloadUrl {
	
	public String mFileid;
	
	public String mFileDownloadUrl;

}
