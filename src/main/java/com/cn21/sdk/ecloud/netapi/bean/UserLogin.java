/*
 * Login result holding the name, session key and secret, which start as empty strings, and a
 * keep-alive that starts at 180 until set. Every getter and setter is synchronized on the
 * instance, so values written by one thread are seen by reads on another.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class UserLogin {
	private String _loginName = "";
	private String _sessionKey = "";
	private String _sessionSecret = "";
	private long _keepAlive = 180;

	public synchronized long get_keepAlive() {
		return _keepAlive;
	}

	public synchronized String get_loginName() {
		return _loginName;
	}

	public synchronized String get_sessionKey() {
		return _sessionKey;
	}

	public synchronized String get_sessionSecret() {
		return _sessionSecret;
	}

	public synchronized void set_keepAlive(long keepAlive) {
		this._keepAlive = keepAlive;
	}

	public synchronized void set_loginName(String loginName) {
		this._loginName = loginName;
	}

	public synchronized void set_sessionKey(String sessionKey) {
		this._sessionKey = sessionKey;
	}

	public synchronized void set_sessionSecret(String sessionSecret) {
		this._sessionSecret = sessionSecret;
	}
}
