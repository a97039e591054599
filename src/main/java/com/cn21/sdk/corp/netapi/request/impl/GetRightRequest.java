/*
 * Fetches the rights held under one corp and returns them as a GetRightResponse. send attaches
 * session headers, issues the GET, and throws CancellationException if cancelled or
 * CorpResponseException if no body came back. It then parses and closes the stream, and throws the
 * server's code and message when the parse reports failure.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.GetRightResponseAnalysis;
import com.cn21.sdk.corp.netapi.bean.GetRightResponse;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class  GetRightRequest extends RestfulRequest<GetRightResponse> {
	
	private static final String ACTION_NAME = "auth/getRights.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/"+ ACTION_NAME;

	public GetRightRequest(String corpId) {
		super("GET");
		setRequestParam("corpId", corpId);
	}
	
	@Override
	public GetRightResponse send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) { throw new CancellationException(); }
		if (null == is) { throw new CorpResponseException("No response content!"); }
		GetRightResponseAnalysis analysis = new GetRightResponseAnalysis();
		Analysis.parser(analysis, is);
		// The stream is closed after parsing and before the success check, so it is released
		// whether this call returns or throws below.
		is.close();
		if (!analysis.succeeded()) {
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
		return analysis.getRightResponse;
	}

}
