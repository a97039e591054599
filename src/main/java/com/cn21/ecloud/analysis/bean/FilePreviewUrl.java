/*
 * Pairs a file id with its preview URL, both as strings.
 */
package com.cn21.ecloud.analysis.bean;

public class FilePreviewUrl {

	public String mFileid;
	public String mFilePreviewUrl;
}
