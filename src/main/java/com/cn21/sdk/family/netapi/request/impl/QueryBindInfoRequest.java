/*
 * Fetches broadband binding info with a GET that has no parameters and returns it as a
 * BroadbandInfo. send adds the session headers for the action path and issues the request. It then
 * rejects a cancelled call or a missing body, feeds the stream through BroadbandInfoAnalysis, and
 * either returns the parsed info or throws the parsed error code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.BroadbandInfoAnalysis;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class QueryBindInfoRequest extends RestfulRequest<BroadbandInfo> {
	private static final String REQUEST_URI  = "https://api.cloud.189.cn/family/broadband/getBindInfo.action";
	/**
	 * Action path handed to addSessionHeaders; it repeats the path part of REQUEST_URI, so a
	 * change to one should be matched in the other.
	 */
	private static final String ACTION_NAME = "family/broadband/getBindInfo.action";

	public QueryBindInfoRequest() {
		super("GET");		 
	}

	@Override
	public BroadbandInfo send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream responseStream = send(REQUEST_URI);		
		// Checked only after send returns, so a cancel during the call surfaces as
		// CancellationException and nothing is parsed.
		if (mbCancelled) {
			throw new CancellationException();
		}	

		if (responseStream == null) {
			throw new FamilyResponseException("No response content!");
		}


		BroadbandInfoAnalysis analysis = new BroadbandInfoAnalysis();
		Analysis.parser(analysis, responseStream);
		 //关闭输入流
		responseStream.close();
		if (analysis.succeeded()) {
			return analysis.info;
		} else {
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}			
	}
}
