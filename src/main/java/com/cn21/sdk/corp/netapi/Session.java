package com.cn21.sdk.corp.netapi;

import java.io.Serializable;

/**
 * A signed-in session of the corporate cloud: the login name, the session key and secret that sign
 * every request (see HelperUtil.addSessionHeader) and the keep-alive interval the server gave. The
 * app keeps it serialized between runs; once replaced it is marked expired and is no longer
 * available.
 */
public class Session implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String loginName;
	private final String sessionKey;
	private final String sessionSecret;
	private final int keepAlive;
	private volatile boolean expired;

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

	public String getSessionSecret() {
		return sessionSecret;
	}

	public int getKeepAlive() {
		return keepAlive;
	}

	public void setExpired() {
		expired = true;
	}

	/** Usable for signing until it expires, and only when it holds both a key and a secret. */
	public boolean isAvailable() {
		return !expired && sessionKey != null && sessionKey.length() > 0
				&& sessionSecret != null && sessionSecret.length() > 0;
	}
}
