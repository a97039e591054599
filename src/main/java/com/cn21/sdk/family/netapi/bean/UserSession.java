/*
 * Bare holder for a login name with its session key and secret, with no logic.
 */
package com.cn21.sdk.family.netapi.bean;

public class UserSession{
	public String loginName;               // 登录名
	public String sessionKey;             // 用户登录唯一性标识
	public String sessionSecret;          // 用户登录唯一性标识密钥
}
