package com.cn21.sdk.ecloud.netapi;

import android.content.Context;

import com.cn21.sdk.ecloud.netapi.bean.UserInfo;

/**
 * SDK全局静态变量存储区
 */
public final class SdkContext
{
	/** SDK中所有上下文对象 */
	public static Context mContext;
	
	/** 当前登录的用户信息 */
	public static UserInfo mCurrentUserInfo;
}
