/*
 * Sets a remark name for a family, sending the access token, the family ID as decimal text and the
 * name as POST parameters. send adds family headers, posts and parses the reply with
 * ErrorAnalysis. It returns null when the server reports success and throws
 * GatewayResponseException with the server's code and message when it does not.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class SetRemarkNameRequest extends RestfulRequest<Void>{
	
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/setRemarkName.action";
	private static final String ACTION_NAME = "ym/setRemarkName.action";
	
	public SetRemarkNameRequest(String accessToken, long familyId, String remarkName) {
		super("POST");
		setRequestParam("e189AccessToken", accessToken);
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("remarkName", remarkName);
	}

	@Override
	public Void send(Session session) {
		try {
			// Family headers for this action must be in place before the transfer.
			addFamilyHeaders(session, ACTION_NAME);
			
			InputStream inputStream = send(REQUEST_URI);
			if (mbCancelled) {throw new CancellationException();}
			
			// Here an empty body is an error, whereas SetFamilyRemarkNameRequest returns null for
			// the same case.
			if(inputStream == null){throw new GatewayResponseException("No response content!");}
			
			ErrorAnalysis analysis = new ErrorAnalysis();
			Analysis.parser(analysis, inputStream);
			inputStream.close();
			
			if (!analysis.succeeded()) {
				throw new GatewayResponseException(analysis._error._code, analysis._error._message);
			} else {
				// Void requests return null as their only success value.
				return null;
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
