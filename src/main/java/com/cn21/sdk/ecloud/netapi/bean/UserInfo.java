/*
 * Account summary: login name, capacity, available space, maximum file size, portrait URL.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class UserInfo {
	public String loginName;
	public long capacity;
	public long available;
	public long maxFilesize;
	public String headPortraitUrl;
}
