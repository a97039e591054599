package com.cn21.sdk.family.netapi;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A signed-in session of the family cloud: the login name, the session key and secret that sign
 * every request (see HelperUtil.addSessionHeader), the keep-alive interval the server gave, and the
 * e189 access token and refresh spans that came with the login.
 */
public class Session implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String loginName;
	private final String sessionKey;
	private final String sessionSecret;
	private final int keepAlive;
	private String eAccessToken;
	private int getFileDiffSpan;
	private int getUserInfoSpan;

	public Session(String loginName, String sessionKey, String sessionSecret) {
		this(loginName, sessionKey, sessionSecret, 0);
	}

	public Session(String loginName, String sessionKey, String sessionSecret, int keepAlive) {
		this.loginName = loginName;
		this.sessionKey = sessionKey;
		this.sessionSecret = sessionSecret;
		this.keepAlive = keepAlive;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public int getKeepAlive() {
		return keepAlive;
	}

	public String getSessionSecret() {
		return sessionSecret;
	}

	public void seteAccessToken(String eAccessToken) {
		this.eAccessToken = eAccessToken;
	}

	public void setGetFileDiffSpan(int getFileDiffSpan) {
		this.getFileDiffSpan = getFileDiffSpan;
	}

	public void setGetUserInfoSpan(int getUserInfoSpan) {
		this.getUserInfoSpan = getUserInfoSpan;
	}

	/** A session can sign requests only when it holds both a key and a secret. */
	public boolean isAvailable() {
		return !TextUtils.isEmpty(sessionKey) && !TextUtils.isEmpty(sessionSecret);
	}
}
