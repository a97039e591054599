/*
 * Queries the status of one business account for a given access token and returns it as a Long.
 * The constructor stores the token and the account as request parameters. send adds family headers
 * for the action, posts to the endpoint, parses the reply with BusiAccountStatusAnalysis, and then
 * either returns the parsed status or throws GatewayResponseException with the server's error code
 * and message.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.BusiAccountStatusAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetBusiAccountStatusRequest extends RestfulRequest<Long>{
	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getBusiAccountStatus.action";
	/**
	 * Path part of REQUEST_URI, handed to the header helper rather than used to build the URL.
	 */
	private static final String ACTION_NAME = "ym/getBusiAccountStatus.action";
	
	public GetBusiAccountStatusRequest(String accessToken, String businessAccount) {
		super("POST");
		setRequestParam("e189AccessToken", accessToken);
		setRequestParam("busiAccount", businessAccount);
	}

	@Override
	public Long send(Session session) {
		try {
			addFamilyHeaders(session, ACTION_NAME);
			
			InputStream inputStream = send(REQUEST_URI);
			// Checked after the transfer returns, so a cancel raised during the call drops the
			// reply instead of parsing it.
			if (mbCancelled) {throw new CancellationException();}
			
			if(inputStream == null) {throw new GatewayResponseException("No response content!");}
			
			BusiAccountStatusAnalysis analysis = new BusiAccountStatusAnalysis();
			Analysis.parser(analysis, inputStream);
			inputStream.close();

			if (!analysis.succeeded()) {
				throw new GatewayResponseException(analysis._error._code, analysis._error._message);
			}

			return analysis.status;
		} catch (Throwable thrown) {
			// The throw keyword only satisfies the compiler, since rethrow itself throws the
			// original exception unchanged, checked or not.
			throw rethrow(thrown);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
