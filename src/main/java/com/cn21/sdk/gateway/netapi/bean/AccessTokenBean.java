package com.cn21.sdk.gateway.netapi.bean;

/**
 * 调用网关授权接口返回实体
 *
 */
public class AccessTokenBean {
	/**
	 * 全局唯一的用户身份认证令牌
	 */
	public String accessToken; 
	/**
	 * 用户唯一ID
	 */
	public String ymAccount;
	/**
	 * 家庭云认证令牌
	 */
	public String ymToken;
	/**
	 * 家庭云组标识
	 */
	public long familyId; 
}
