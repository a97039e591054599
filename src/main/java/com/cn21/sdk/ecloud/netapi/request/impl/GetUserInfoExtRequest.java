/*
 * Fetches extended account information from the getUserInfoExt action. The request carries no
 * query parameters, only the session headers. The reply goes through the same cancellation,
 * empty-body, parse and success checks as the sibling requests, using UserInfoExtAnalysis. Unlike
 * most siblings, this class is not final.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UserInfoExtAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetUserInfoExtRequest extends RestfulRequest<UserInfoExt>{
	private static final String ACTION_NAME = "getUserInfoExt.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public GetUserInfoExtRequest() {
		super("GET");
	}

	@Override
	public UserInfoExt send(Session session) throws ECloudResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		UserInfoExtAnalysis analysis = new UserInfoExtAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		// A failed parse result is turned into an ECloudResponseException with the server's code
		// and message instead of returning _userinfoext.
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._userinfoext;
	}
	
}
