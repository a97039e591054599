/*
 * Calls getSafeAccessKey.action over GET and returns nothing to the caller. The reply body, if
 * any, is closed unread, so the caller learns of failure only through exceptions. A cancelled
 * request still throws CancellationException after the stream is closed.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SafeAccessKeyRequest extends ApiRequest {

	public SafeAccessKeyRequest() {
		super("GET");
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getSafeAccessKey(session);
	}
	
	public Void getSafeAccessKey(ApiSession session) throws ECloudResponseException, ClientProtocolException,
		IOException, CancellationException, IllegalArgumentException {
		
		addUrlParam(session, "getSafeAccessKey.action");
		InputStream inputStream = send("https://api.storage.example/getSafeAccessKey.action");
		if (inputStream != null) {
		    inputStream.close();
		}
		if (mbCancelled) {
		    throw new CancellationException();
		}
		
		// The Void return type lets execute pass null on as its Object result.
		return null;
	}

}
