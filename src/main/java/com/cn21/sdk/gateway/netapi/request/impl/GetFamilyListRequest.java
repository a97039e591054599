/*
 * Fetches the family list of the user behind an access token, which is the only request parameter.
 * send adds family headers for the action, posts, parses the body with FamilyListAnalysis and
 * returns its familyList on success. Otherwise it throws GatewayResponseException carrying the
 * server's code and message. A missing body is treated as an error, and a cancel seen after the
 * call takes precedence over any reply.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.FamilyListAnalysis;
import com.cn21.sdk.gateway.netapi.bean.FamilyList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetFamilyListRequest extends RestfulRequest<FamilyList>{
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getFamilyList.action";
	private static final String ACTION_NAME = "ym/getFamilyList.action";
	
	public GetFamilyListRequest(String accessToken) {
		super("POST");
		
		setRequestParam("e189AccessToken", accessToken);
	}

	@Override
	public FamilyList send(Session session) {
		try {
			addFamilyHeaders(session, ACTION_NAME);
			
			InputStream inputStream = send(REQUEST_URI);
			if (mbCancelled) {throw new CancellationException();}
			
			if(inputStream == null){throw new GatewayResponseException("No response content!");}
			
			FamilyListAnalysis analysis = new FamilyListAnalysis();
			Analysis.parser(analysis, inputStream);
			// Closed once parsing finishes and before the success check, so both outcomes see the
			// stream released.
			inputStream.close();
			
			if (analysis.succeeded()) {
				return analysis.familyList;
			} else {
				throw new GatewayResponseException(analysis._error._code, analysis._error._message);
			}
		} catch (Throwable thrown) {
			// Cancellation, I/O and response exceptions all leave here with their own type.
			throw rethrow(thrown);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
