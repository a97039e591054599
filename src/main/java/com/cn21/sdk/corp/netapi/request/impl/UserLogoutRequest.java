/*
 * Sends a GET with no parameters, only the session headers, to the logout action. It ignores any
 * reply body and returns null when not cancelled.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class UserLogoutRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "api/userLogout.action";
	
	private static final String REQUEST_URI = "https://api.b.cloud.189.cn/api/userLogout.action";
	
	public UserLogoutRequest() {
		super("GET");
	}

	@Override
	public Void send(Session session) 
			throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (is != null) {
			is.close();
		}
		// This check runs after the stream is closed, so a cancelled logout still releases the
		// reply before throwing CancellationException.
		if (mbCancelled) {
			throw new CancellationException();
		}
		return null;
	}

}
