/*
 * Sets a remark name inside a family for the user behind an access token, with the token, family
 * ID and name as POST parameters. send adds family headers and posts. It returns null at once when
 * no body comes back, and otherwise parses with ErrorAnalysis. A failed reply is thrown as
 * GatewayResponseException; a successful one returns null.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class SetFamilyRemarkNameRequest extends RestfulRequest<Void>{

	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/setFamilyRemarkName.action";
	private static final String ACTION_NAME = "ym/setFamilyRemarkName.action";
	
	public SetFamilyRemarkNameRequest(String accessToken, long familyId, String remarkName) {
		super("POST");
		setRequestParam("e189AccessToken", accessToken);
		setRequestParam("familyId", String.valueOf(familyId));
		// The name is passed through as given, with no checks here.
		setRequestParam("remarkName", remarkName);
	}

	@Override
	public Void send(Session session) {
		try {
			addFamilyHeaders(session, ACTION_NAME);
			
			InputStream inputStream = send(REQUEST_URI);
			if (mbCancelled) {throw new CancellationException();}
			
			// An empty body counts as success here, unlike in SetRemarkNameRequest.
			if(inputStream == null){return null;}
			
			ErrorAnalysis analysis = new ErrorAnalysis();
			Analysis.parser(analysis, inputStream);
			inputStream.close();
			
			if (!analysis.succeeded()) {
				throw new GatewayResponseException(analysis._error._code, analysis._error._message);
			} else {
				return null;
			}
		} catch (Throwable thrown) {
			// Failures keep their own type on the way out.
			throw rethrow(thrown);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
