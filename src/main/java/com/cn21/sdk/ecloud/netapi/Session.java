package com.cn21.sdk.ecloud.netapi;

/**
 * A signed-in session of the personal cloud: the user name, the session key and secret that sign
 * every request (see HelperUtil.addSessionHeader) and the keep-alive interval in seconds the server
 * gave.
 */
public class Session {

	private final String name;
	private final String sessionKey;
	private final String sessionSecret;
	private final int keepAlive;

	public Session(String name, String sessionKey, String sessionSecret) {
		this(name, sessionKey, sessionSecret, 0);
	}

	public Session(String name, String sessionKey, String sessionSecret, int keepAlive) {
		this.name = name;
		this.sessionKey = sessionKey;
		this.sessionSecret = sessionSecret;
		this.keepAlive = keepAlive;
	}

	public String getName() {
		return name;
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
}
