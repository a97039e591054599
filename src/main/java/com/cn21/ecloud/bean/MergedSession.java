package com.cn21.ecloud.bean;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.sdk.family.netapi.Session;

/**
 * One sign-in answer that carries both the personal cloud session and the family cloud session.
 */
public class MergedSession {
	private String account;
	private String sessionKey;
	private String sessionSecret;
	private String familySessionKey;
	private String familySessionSecret;
	private int keepAlive;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setSessionSecret(String sessionSecret) {
		this.sessionSecret = sessionSecret;
	}

	public void setFamilySessionKey(String familySessionKey) {
		this.familySessionKey = familySessionKey;
	}

	public void setFamilySessionSecret(String familySessionSecret) {
		this.familySessionSecret = familySessionSecret;
	}

	public void setKeepAlive(int keepAlive) {
		this.keepAlive = keepAlive;
	}

	public ApiSession buildCloudSession() {
		return new ApiSession(account, sessionKey, sessionSecret, keepAlive);
	}

	public Session buildFamilySession() {
		return new Session(account, familySessionKey, familySessionSecret, keepAlive);
	}
}
