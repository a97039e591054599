/*
 * Removes a microblog binding identified by a code, using a POST request, and ignores the response
 * body. send adds the session headers, sends, closes any stream that comes back, and then throws
 * CancellationException if the request was cancelled.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 解除微博绑定
 * 
 *
 */
public final class UnbindMicroblogRequest extends RestfulRequest<Void> {
	private final static String REQUEST_URI = "https://api.cloud.189.cn/unbindMicroblog.action";
	private final static String ACTION_NAME = "unbindMicroblog.action";
	
	public UnbindMicroblogRequest(String microblogCode) {
		super("POST");
		// The code is sent as given, with no null or empty check.
		setRequestParam("microblogCode", microblogCode);
	}

	@Override
	public Void send(Session session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream in = send(REQUEST_URI);
		
		// A null stream is accepted, because nothing is read from the body.
		if(in != null)
			in.close();
		
		if(mbCancelled)
			throw new CancellationException();
		
		return null;
	}

}
