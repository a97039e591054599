/*
 * Tells whether a file, identified by its MD5 and size, already exists in the cloud.
 */
package com.cn21.sdk.family.netapi.bean;

public class GatewayUploadFileStatus
{
	public String md5;
	public long size;
	public int exist; // 0、该文件不存在云中，可以上传。1：该文件已存在云中，可以实现秒传。
}
