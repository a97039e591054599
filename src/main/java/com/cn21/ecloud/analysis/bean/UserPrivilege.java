/*
 * Describes a user's privilege level and its limits: transfer speeds, file size, daily flow, share
 * counts and VIP dates. The USER_LEVEL_ constants give level values from 0 to 100.
 * serialVersionUID is fixed, so stored instances stay readable as long as the fields remain
 * compatible.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class UserPrivilege implements Serializable {
	/**
	 * Known level values; userLevel is a long, so it compares directly with these.
	 */
	public final static long USER_LEVEL_V0 = 0L;
	public final static long USER_LEVEL_V5 = 5L;
	public final static long USER_LEVEL_V10 = 10L;
	public final static long USER_LEVEL_V20 = 20L;
	public final static long USER_LEVEL_V30 = 30L;
	public final static long USER_LEVEL_V100 = 100L;
	
	private static final long serialVersionUID = 100L;
	/**
	 * 特权开通时间
	 */
	public String beginTime;
	public String channelId;
	public String endTime;
	public long groupFileNum;
	public long groupFileSize;
	public long isVipExpired;
	public long msgTaskStatus;
	/**
	 * 预解压
	 */
	public long preDecomp;
	/**
	 * 分享文件数量
	 */
	public long shareFileNum;
	/**
	 * 空间扩容包个数
	 */
	public long spacePackageNum = 0;
	public long specialLevel;
	public long transChannel;
	public long transConcurrent;
	public long transDayFlow;
	/**
	 * 下载速率限制
	 */
	public long transDownSpeed;
	/**
	 * 单文件大小限制
	 */
	public long transFileSize;
	public long transQos;
	/**
	 * 上传速率限制
	 */
	public long transSpeed;
	/**
	 * 视频传输
	 */
	public long transVideo;
	/**
	 * 剩余尝试数量
	 */
	public long tryNum;
	/**
	 * 已用流量
	 */
	public long usedDayFlow;
	/**
	 * 用户类型
	 */
	public long userLevel;
	/**
	 * 距离VIP到期时间  
	 */
	public String vipExpiredTime;

}
