/*
 * Carries the reply to liking a dynamic: a result code and the liker's nickname.
 */
package com.cn21.sdk.family.netapi.bean;

/**
 * 动态点赞回复
 */
public class AddDynamicLikeResult {
	public int result;
	public String nickName;	// 点赞者昵称
}
