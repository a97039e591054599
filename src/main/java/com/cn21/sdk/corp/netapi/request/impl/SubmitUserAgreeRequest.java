/*
 * Sends a GET with no parameters, only the session headers, to the user-agreement action, and
 * ignores whatever body comes back.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class SubmitUserAgreeRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "api/submitUserAgree.action";
	
	private static final String REQUEST_URI = "https://api.b.cloud.189.cn/api/submitUserAgree.action";
	
	public SubmitUserAgreeRequest() {
		super("GET");
	}

	@Override
	public Void send(Session session) 
			throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		// The stream is closed before the cancellation check, so a cancelled call still releases
		// the reply. When there is no content there is nothing to close.
		if (is != null) {
			is.close();
		}
		if (mbCancelled) {
			throw new CancellationException();
		}
		return null;
	}

}
