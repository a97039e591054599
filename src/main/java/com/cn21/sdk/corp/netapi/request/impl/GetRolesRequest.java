/*
 * Fetches the role list of one corp and returns it as a GetRolesResponse. send attaches session
 * headers, issues the GET, and stops with CancellationException if cancelled or
 * CorpResponseException when no body came back. Otherwise it parses the stream with
 * GetRoleResponseAnalysis and returns the result or throws the server's error code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.GetRoleResponseAnalysis;
import com.cn21.sdk.corp.netapi.bean.GetRolesResponse;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetRolesRequest extends RestfulRequest<GetRolesResponse> {
	private static final String ACTION_NAME = "auth/getRoles.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/"+ ACTION_NAME;
	

	public GetRolesRequest(String corpId) {
		super("GET");
		setRequestParam("corpId", corpId);
	}
	
	@Override
	public GetRolesResponse send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) { throw new CancellationException(); }
		// This runs after the cancellation test, so a cancelled request is reported as
		// cancellation even when the stream is null.
		if (null == is) { throw new CorpResponseException("No response content!"); }
		GetRoleResponseAnalysis analysis = new GetRoleResponseAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		if (!analysis.succeeded()) {
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
		return analysis.getRolesResponse;
	}

}
