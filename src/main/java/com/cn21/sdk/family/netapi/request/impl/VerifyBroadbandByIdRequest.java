/*
 * Verifies a broadband account against an id card number and an area code by sending the three
 * strings as GET parameters to a fixed endpoint. It then checks any reply with ErrorAnalysis.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class VerifyBroadbandByIdRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "family/broadband/verifyBroadbandById.action";
	
	/**
	 * This endpoint constant is public, unlike the private ones in the other requests, so code
	 * outside this class can refer to it.
	 */
	public static final String REQUEST_URI = "https://api.cloud.189.cn/family/broadband/verifyBroadbandById.action";

	public VerifyBroadbandByIdRequest(String broadbandNumber, String idCard,
			String areaCode) {
		super("GET");

		setRequestParam("broadbandNumber", broadbandNumber);
		setRequestParam("idCard", idCard);
		setRequestParam("areaCode", areaCode);
	}

	@Override
	public Void send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		Void ret = null;
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		if (mbCancelled){
			throw new CancellationException();
		}

		// Verification succeeds when the reply is empty or parses as a success. A failure reply
		// throws FamilyResponseException with the server's code and message.
		if (is != null) {
			ErrorAnalysis analysis = new ErrorAnalysis();

			Analysis.parser(analysis, is);

			is.close();

			if( !analysis.succeeded() ){
				throw new FamilyResponseException(analysis._error._code, analysis._error._message);
			}
		}

		return ret;
	}
}
