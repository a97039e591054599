/*
 * Keeps the current login's name, session credentials, heartbeat interval, refresh spans and an
 * access token in one instance that several threads can share. The accessors for the name, session
 * key, session secret and keep-alive lock the instance. The two spans and the token use plain
 * accessors with no lock.
 */
package com.cn21.sdk.family.netapi.bean;

public class UserLogin{
	private String _loginName = "";                    //（电话号码/邮箱/账号等登录名）

	private String _sessionKey = "";                   // sessionKey
	private String _sessionSecret = "";                // sessionSecret
	private long _keepAlive = 180;	                 //（建议心跳间隔时间，单位秒）
	private long _getFileDiffSpan = -1;               //（MD5存在以后重新获取文件信息的间隔时间，单位秒,默认-1代表不自动获取）
	private long _getUserInfoSpan = -1;               //（ 重新获取用户信息的时间间隔，单位秒，默认-1代表不自动获取）

	private String eAccessToken;

	public long get_getFileDiffSpan() {
		return _getFileDiffSpan;
	}

	public long get_getUserInfoSpan() {
		return _getUserInfoSpan;
	}

	public synchronized long get_keepAlive() {
		return _keepAlive;
	}

	public synchronized String get_loginName() {
		return _loginName;
	}

	/**
	 * Each locked accessor covers only its own field, so a caller that needs the key and secret as
	 * one consistent pair must hold synchronized on this instance around both calls.
	 */
	public synchronized String get_sessionKey() {
		return _sessionKey;
	}

	public synchronized String get_sessionSecret() {
		return _sessionSecret;
	}

	public String geteAccessToken() {
		return eAccessToken;
	}

	public void set_getFileDiffSpan(long _getFileDiffSpan) {
		this._getFileDiffSpan = _getFileDiffSpan;
	}


	public void set_getUserInfoSpan(long _getUserInfoSpan) {
		this._getUserInfoSpan = _getUserInfoSpan;
	}

	public synchronized void set_keepAlive(long _keepAlive) {
		this._keepAlive = _keepAlive;
	}

	public synchronized void set_loginName(String _loginName) {
		this._loginName = _loginName;
	}

	public synchronized void set_sessionKey(String _sessionKey) {
		this._sessionKey = _sessionKey;
	}

	public synchronized void set_sessionSecret(String _sessionSecret) {
		this._sessionSecret = _sessionSecret;
	}

	public void seteAccessToken(String eAccessToken) {
		this.eAccessToken = eAccessToken;
	}
}
