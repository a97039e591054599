package com.cn21.sdk.family.netapi.bean;

/**
 * Any result other than 0 means the operation did not succeed.
 */
public class GatewayMessage {
	public int result; // 0：表示成功，操作成功。 1：表示操作失败。2：表示操作不允许。
	public String content; // 错误提示信息。
}
