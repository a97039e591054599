/*
 * Resume status: an exist flag, the size already stored and an md5 string.
 */
package com.cn21.sdk.gateway.netapi.bean;

public class GatewayUploadFileStatus {
	public int exist; // 断点续传使用，这个标志为1的话，一般客户端不需要关注，直接忽略该流中已经存在的部分即可
	public long size; // 已经存在部分的大小，断点续传使用
	public String md5;
}
