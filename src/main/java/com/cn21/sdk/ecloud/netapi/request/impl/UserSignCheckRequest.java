/*
 * Sends a session-authenticated GET to the sign-check action and returns the integer result parsed
 * by CheckSiginAnalysis. In send, the order is fixed: session headers, request, cancellation
 * check, null-body check, parse, close, and then the success check.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.CheckSiginAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 检查用户是否可以签到
 *
 */
public class UserSignCheckRequest extends RestfulRequest<Integer> {

	private static final String ACTION_NAME = "mkt/userSignCheck.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/mkt/userSignCheck.action";

	public UserSignCheckRequest(){
		super("GET");
	}

	@Override
	public Integer send(Session session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		if (mbCancelled)
			throw new CancellationException();

		// A missing body is an error here because the caller expects a value, whereas the logout
		// and verify requests accept null.
		if (is == null)
			throw new ECloudResponseException("No response content!");

		CheckSiginAnalysis response = new CheckSiginAnalysis();

		Analysis.parser(response, is);
		is.close();

		if (!response.succeeded())
			throw new ECloudResponseException(response._error._code, response._error._message);
		// Any failure has already been thrown above, so a returned value always comes from a
		// successful reply; Integer.valueOf converts the parsed result field to the boxed return
		// type.
		return Integer.valueOf(response.result);
	}

}
