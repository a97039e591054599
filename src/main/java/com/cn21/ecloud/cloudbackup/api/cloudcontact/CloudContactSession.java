/*
 * Carries the tokens and user id issued by the contact server; the login parser builds it and
 * notifyUserLogin sends its access token.
 */
package com.cn21.ecloud.cloudbackup.api.cloudcontact;

import java.io.Serializable;

/**
 * 云通讯录会话
 * 
 */
public class CloudContactSession implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accessToken;
	private long expiresIn;
	private String userId;
	private String refreshToken;

	public CloudContactSession() {
	}

	/**
	 * 构造函数
	 * 
	 * @param accessToken	Access Token
	 * @param expiresIn		有效时间
	 * @param userId		用户ID
	 * @param refreshToken	Refresh Token
	 */
	public CloudContactSession(String accessToken, Long expiresIn,
			String userId, String refreshToken) {
		this.accessToken = accessToken;
		// The Long is unboxed here, so a null expiresIn would throw NullPointerException; the
		// login parser checks it first.
		this.expiresIn = expiresIn;
		this.userId = userId;
		this.refreshToken = refreshToken;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getUserId() {
		return userId;
	}
}
