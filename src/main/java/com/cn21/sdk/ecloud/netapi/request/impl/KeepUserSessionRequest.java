/*
 * Sends a bare GET with the session headers to the keepUserSession action and returns null for the
 * Void result.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class KeepUserSessionRequest extends RestfulRequest<Void>{

	private static final String ACTION_NAME = "keepUserSession.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;
	
	public KeepUserSessionRequest() {
		super("GET");
	}

	@Override
	public Void send(Session session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		// The response body is neither read nor parsed; the outcome rests only on send not
		// throwing and on the cancel flag checked next.
		send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		return null;
	}
	


}
