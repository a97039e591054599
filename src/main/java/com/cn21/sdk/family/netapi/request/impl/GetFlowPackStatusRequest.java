/*
 * Queries the status of the family shared data-flow pack for the logged-in user. The constructor
 * takes no arguments and sets no parameters, so the session headers are all that identify the
 * caller. send signs the request with those headers for ACTION_NAME, issues a GET and parses the
 * body with FlowPackStatusInfoAnalysis. It returns analyzer.info, and turns cancellation, an empty
 * body or a reported failure into exceptions.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FlowPackStatusInfoAnalysis;
import com.cn21.sdk.family.netapi.bean.FlowPackStatusInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取家庭共享流量包状态请求
 *
 */
public class GetFlowPackStatusRequest extends RestfulRequest<FlowPackStatusInfo> {
	
	// 接入API，接入Host指定唯一操作的对象，ACTION作为操作ID
    private static final String ACTION_NAME = "family/broadband/getFlowPackStatus.action";
    private static final String REQUEST_URI = "https://api.cloud.189.cn/family/broadband/getFlowPackStatus.action";
	
	public GetFlowPackStatusRequest() {
		 super("GET");
	}

	@Override
	public FlowPackStatusInfo send(Session session)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		// The headers must be added before send(REQUEST_URI), since that call transmits the
		// request.
		addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        if (mbCancelled) {
            throw new CancellationException();
        }

        if (in == null) {
            throw new FamilyResponseException("No response content!");
        }

        // The body is parsed fully, and the stream is closed before success is checked.
        FlowPackStatusInfoAnalysis analyzer = new FlowPackStatusInfoAnalysis();
        Analysis.parser(analyzer, in);
        in.close();

        if (!analyzer.succeeded()) {
            throw new FamilyResponseException(analyzer._error._code, analyzer._error._message);
        }
		return analyzer.info;
	}

}
