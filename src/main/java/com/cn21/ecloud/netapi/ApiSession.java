package com.cn21.ecloud.netapi;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A signed-in session of the personal cloud: the login name, the session key and secret that sign
 * each request, the keep-alive interval the server gave, and the access token that came with the
 * login. It is kept on disk by SessionHolder, so it is serializable. A session that has been
 * replaced or logged out is marked expired and is no longer available.
 */
public class ApiSession implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String loginName;
	private final String sessionKey;
	private final String sessionSecret;
	private final int keepAlive;
	private String eAccessToken;
	private volatile boolean expired;

	public ApiSession(String loginName, String sessionKey, String sessionSecret, int keepAlive) {
		this.loginName = loginName;
		this.sessionKey = sessionKey;
		this.sessionSecret = sessionSecret;
		this.keepAlive = keepAlive;
	}

	public String getLoginName() {
		return loginName;
	}

	/** The account is the name the user signed in with. */
	public String getAccount() {
		return loginName;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public String getSessionSecret() {
		return sessionSecret;
	}

	public int getKeepAlive() {
		return keepAlive;
	}

	public String geteAccessToken() {
		return eAccessToken;
	}

	public void seteAccessToken(String eAccessToken) {
		this.eAccessToken = eAccessToken;
	}

	public void setExpired() {
		expired = true;
	}

	public boolean isExpired() {
		return expired;
	}

	/** A session signs requests only while it is not expired and holds a key and a secret. */
	public boolean isAvailable() {
		return !expired && !TextUtils.isEmpty(sessionKey) && !TextUtils.isEmpty(sessionSecret);
	}

	/** A detached copy with the same credentials; expiring the original does not expire it. */
	public ApiSession copy() {
		ApiSession copy = new ApiSession(loginName, sessionKey, sessionSecret, keepAlive);
		copy.eAccessToken = eAccessToken;
		return copy;
	}

	@Override
	public String toString() {
		return "ApiSession[loginName=" + loginName + ", sessionKey=" + sessionKey
				+ ", keepAlive=" + keepAlive + ", expired=" + expired + "]";
	}
}
