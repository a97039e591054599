/*
 * Calls the getSafeAccessKey action with only the session headers and no query parameters, and
 * returns nothing from the response.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetSafeAccessKeyRequest extends RestfulRequest<Void>{

	private static final String ACTION_NAME = "getSafeAccessKey.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;
	
	public GetSafeAccessKeyRequest() {
		super("GET");
	}

	@Override
	public Void send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		// The body is closed unread when present, and a null stream is accepted here rather than
		// treated as an error.
		if (is != null) {
			is.close();
		}
		// Cancellation is checked only after the stream is closed, so a cancelled call still
		// closes the body first.
		if (mbCancelled) {
			throw new CancellationException();
		}
		return null;
	}
	


}
