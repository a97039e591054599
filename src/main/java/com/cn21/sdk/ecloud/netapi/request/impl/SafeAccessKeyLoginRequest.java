/*
 * Logs in with an access key through a GET request and ignores the response body. send adds the
 * session headers for this action, sends, closes any returned stream, and throws
 * CancellationException if the request was cancelled meanwhile.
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
 * 通过移动端应用安全类型的access_token做安全登录
 * 
 *
 */
public class SafeAccessKeyLoginRequest extends RestfulRequest<Void> {
	private final static String REQUEST_URI = "https://api.cloud.189.cn/safeAccessKeyLogin.action";
	private final static String ACTION_NAME = "safeAccessKeyLogin.action";
	
	/**
	 * @param accessKey 产品应用移动端提供的安全类型运营商的access_token 必填
	 */
	public SafeAccessKeyLoginRequest(String accessKey) {
		super("GET");
		// The key is passed on as given, with no null or empty check.
		setRequestParam("accessKey", accessKey);
	}

	@Override
	public Void send(Session session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream in = send(REQUEST_URI);
		
		// Nothing is parsed, so success means only that the send itself did not throw.
		if(in != null)
			in.close();
		
		if(mbCancelled)
			throw new CancellationException();
		
		return null;
	}

}
