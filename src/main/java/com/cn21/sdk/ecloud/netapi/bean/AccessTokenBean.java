package com.cn21.sdk.ecloud.netapi.bean;

/**
 * Token fields as returned by the server; expiresIn defaults to 0 when absent.
 */
public class AccessTokenBean {
	public String accessToken;
	public String refreshToken;
	public long expiresIn;
	/** Name and token of the home-device (ym) account, when the token was got for one. */
	public String ymName;
	public String ymToken;
}
