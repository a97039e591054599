package com.cn21.ecloud.analysis.bean;

/**
 * 他人分享的文件
 */
public class ListBeSharedFiles {
	// 他人账号信息
	public String mAccount;//别人的账号信息

	//他人分享文件信息列表

	public long mId;

	public String mName;

	public long mSize;

	public String mSharedate;//分享时间
}
