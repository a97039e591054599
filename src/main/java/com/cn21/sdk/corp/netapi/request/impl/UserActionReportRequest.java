/*
 * Posts a caller-built entity as the body of a user action report, with the session headers, and
 * returns the report result parsed from the reply. The entity is stored at construction but
 * attached only when send runs, so it must still be readable then.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UserActionReportAnalysis;
import com.cn21.sdk.corp.netapi.bean.ActionRptResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;

public class UserActionReportRequest extends RestfulRequest<ActionRptResult> {
	private static final String ACTION_NAME = "api/userActionReport.action";
	
	private static final String REQUEST_URI = "https://api.b.cloud.189.cn/api/userActionReport.action";
	
	private HttpEntity entity;
	
	public UserActionReportRequest(HttpEntity entity) {
		super("POST");
		
		this.entity = entity;
	}

	@Override
	public ActionRptResult send(Session session)
			throws CorpResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		// The entity is attached after the session headers and before send(REQUEST_URI) dispatches
		// the request.
		setEntity(entity);
        
		InputStream is = send(REQUEST_URI);
		
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new CorpResponseException("No response content!");
		}
		UserActionReportAnalysis analysis = new UserActionReportAnalysis();
        Analysis.parser(analysis, is);
        is.close();
        // A reply that parses but reports failure is turned into a CorpResponseException carrying
        // the server's error code and message.
        if (!analysis.succeeded()) {
			throw new CorpResponseException(analysis._error._code, analysis._error._message);
		}
        
		return analysis.actionRptResult;
	}
}
