package com.cn21.sdk.family.netapi.bean;

/**
 * Account figures. The capacities and the file limit are in bytes.
 */
public class UserInfo {
	public String loginName;// 用户登录名
	public long capacity;// 容量 字节
	public long available;// 可用容量 字节
	public long maxFilesize;// 单文件上传大小限制 字节
	public long orderAmount;// 云钻余额
}
