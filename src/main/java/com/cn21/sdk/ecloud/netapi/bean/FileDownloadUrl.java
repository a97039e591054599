/*
 * Pairs a file id, kept as a string, with its download URL.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class FileDownloadUrl {
	public String fileId;
	public String fileDownloadUrl;
}
