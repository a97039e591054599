/*
 * Fetches the audit record of one corp and returns it as a CorpAudit. The caller builds the
 * request with a corp id and then calls send with a session. send adds session headers, issues the
 * GET and checks for cancellation and an empty body. It then parses the stream and either returns
 * the parsed audit or throws with the server's error code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.CorpAuditStatusAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpAudit;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetCorpAuditStatusRequest extends RestfulRequest<CorpAudit> {
	
	/**
	 * The action path is used twice, as input to addSessionHeaders and as the tail of REQUEST_URI,
	 * so changing it moves both together.
	 */
	private static final String ACTION_NAME = "admin/getCorpAudit.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/"+ ACTION_NAME;
    /**
     * @param corpId corpId
     */
	public GetCorpAuditStatusRequest(String corpId) {
		super("GET");
		setRequestParam("corpId", corpId);
	}

	@Override
	public CorpAudit send(Session session) throws CorpResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) { throw new CancellationException(); }
		if (null == is) { throw new CorpResponseException("No response content!"); }
		CorpAuditStatusAnalysis analysis = new CorpAuditStatusAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		if (!analysis.succeeded()) {
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
		
		return analysis.corpAudit;
	}

}
