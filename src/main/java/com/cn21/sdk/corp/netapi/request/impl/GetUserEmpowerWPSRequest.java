/*
 * Fetches a UserEmpowerWPS record with no query parameters, so only the session headers identify
 * the request. send attaches those headers, issues the GET, throws on cancellation or an empty
 * body, and parses the stream. On failure it records a reason derived from the error code on the
 * behaviour bean, when one is attached, and then throws.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UserEmpowerWPSAnalysis;
import com.cn21.sdk.corp.netapi.bean.UserEmpowerWPS;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetUserEmpowerWPSRequest extends RestfulRequest<UserEmpowerWPS> {
	private static final String ACTION_NAME = "api/getUserEmpowerWPS.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/" + ACTION_NAME;

	public GetUserEmpowerWPSRequest(){
		super("GET");
	}

	@Override
	public UserEmpowerWPS send(Session session) throws CorpResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (null == is) {
			throw new CorpResponseException("No response content!");
		}
		UserEmpowerWPSAnalysis analysis = new UserEmpowerWPSAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		// The success branch returns at once, so the behaviour bean is touched only on the error
		// path.
		if (analysis.succeeded()) {
			return analysis.userEmpowerWPS;
		}else{
			if(mUserBehaviorBean!=null){
				mUserBehaviorBean.sc = CorpResponseException.parseReason(analysis._error._code);
			}
			throw new CorpResponseException(analysis._error._code, analysis._error._message);
		}
	}
}
