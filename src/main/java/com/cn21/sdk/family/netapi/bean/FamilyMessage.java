package com.cn21.sdk.family.netapi.bean;

public class FamilyMessage {
	/**
	 * Unread counts together with the time of the previous query.
	 */
	public long dynamicMsg;// 动态相册未读数
	public long activityMsg;// 会议电视未读数
	public long systemMsg;// 通知未读数
	public long lastOpT;// 上次查询时间
}
