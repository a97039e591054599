/*
 * Fetches sign information for the family user behind an access token. The token is the single
 * parameter. send adds family headers, posts, throws CancellationException if the request was
 * cancelled and GatewayResponseException if there is no body. Otherwise it parses with
 * FamilySignInfoAnalysis and returns familySignInfo, or throws the server's error code and message
 * when the reply reports failure.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.FamilySignInfoAnalysis;
import com.cn21.sdk.gateway.netapi.bean.FamilySignInfo;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetFamilyUserSignInfoRequest extends RestfulRequest<FamilySignInfo>{

	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getFamilyUserSignInfo.action";
	/**
	 * Path part of the endpoint; it is passed to the header helper together with the session.
	 */
	private static final String ACTION_NAME = "ym/getFamilyUserSignInfo.action";
	
	public GetFamilyUserSignInfoRequest(String accessToken) {
		super("POST");
		setRequestParam("e189AccessToken", accessToken);
	}
	
	@Override
	public FamilySignInfo send(Session session) {
		try {
			addFamilyHeaders(session, ACTION_NAME);
			
			InputStream inputStream = send(REQUEST_URI);
			// A cancel seen here wins even when a body arrived.
			if (mbCancelled) {throw new CancellationException();}
			
			if(inputStream == null){throw new GatewayResponseException("No response content!");}
			
			FamilySignInfoAnalysis analysis = new FamilySignInfoAnalysis();
			Analysis.parser(analysis, inputStream);
			inputStream.close();
			
			if (analysis.succeeded()) {
				// Returns the parsed bean directly; no further checking happens on it.
				return analysis.familySignInfo;
			} else {
				throw new GatewayResponseException(analysis._error._code, analysis._error._message);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
