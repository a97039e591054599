/*
 * Holds an access and refresh token pair and its expiry value.
 */
package com.cn21.sdk.family.netapi.bean;

public class AccessTokenBean {
	public String accessToken;
	public String refreshToken;
	public long expiresIn;
}
