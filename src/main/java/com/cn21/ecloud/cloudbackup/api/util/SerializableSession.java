/*
 * Copies a Session's name, key, secret and keep-alive into plain fields so they can be serialized,
 * and rebuilds a Session from them on demand.
 */
package com.cn21.ecloud.cloudbackup.api.util;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;

import java.io.Serializable;

class SerializableSession implements Serializable {
	public SerializableSession(Session session) {
		if (session != null) {
			this.name = session.getName();
			this.accessToken = session.getSessionKey();
			this.appSecret = session.getSessionSecret();
			this.keepAlive = session.getKeepAlive();
		}
	}

	public Session toSession() {
		// A null source session leaves these fields null, so the rebuild also yields null.
		if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(appSecret)) {
			return null;
		}

		return new Session(this.name, this.accessToken, this.appSecret, this.keepAlive);
	}

	private static final long serialVersionUID = -4137601908035461017L;

	String name;
	String accessToken;
	String appSecret;
	int keepAlive;
}
