/*
 * Holds the login name, session key and secret, a keep-alive value and an access token. The first
 * four are read and written through accessors synchronized on this object, so each get or set is
 * atomic with respect to the others. The eAccessToken accessors take no lock.
 */
package com.cn21.ecloud.analysis.bean;

/**
 * 存用户登录信息的model层
 */
public class UserLogin {

	private String mLoginName = "";
	private String mSessionKey = "";
	private String mSessionSecret = "";
	/**
	 * Defaults to 180 until setKeepAlive is called.
	 */
	private long mKeepAlive = 180;
	
	private String eAccessToken;
	
	public synchronized long getKeepAlive() {
		return mKeepAlive;
	}

	public synchronized String getLoginName() {
		return mLoginName;
	}

	public synchronized String getSessionKey() {
		return mSessionKey;
	}

	public synchronized String getSessionSecret() {
		return mSessionSecret;
	}
	
	public String geteAccessToken() {
		return eAccessToken;
	}

	public synchronized void setKeepAlive(long keepAlive) {
		mKeepAlive = keepAlive;
	}

	public synchronized void setLoginName(String loginName) {
		mLoginName = loginName;
	}

	public synchronized void setSessionKey(String sessionKey) {
		mSessionKey = sessionKey;
	}

	public synchronized void setSessionSecret(String sessionSecret) {
		mSessionSecret = sessionSecret;
	}

	public void seteAccessToken(String eAccessToken) {
		this.eAccessToken = eAccessToken;
	}

}
