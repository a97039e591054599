/*
 * Fetches basic account information from the getUserInfo action, with no query parameters. send
 * attaches the session headers, performs the GET, and throws on cancellation or a missing body. It
 * then parses the stream with UserInfoAnalysis and returns its UserInfo when the analysis reports
 * success.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UserInfoAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UserInfo;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class GetUserInfoRequest extends RestfulRequest<UserInfo>{
	private static final String ACTION_NAME = "getUserInfo.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public GetUserInfoRequest() {
		super("GET");
	}

	@Override
	public UserInfo send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		// A new analysis object is created on each call, so no parse state carries over between
		// sends of the same request instance.
		UserInfoAnalysis analysis = new UserInfoAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._userInfo;
	}
	
}
