/*
 * Asks the server, through a session-signed GET, to add the current user to the family whose id is
 * given, and returns nothing. send follows the same order as the other Void requests: sign, send,
 * check cancellation, then read any body only for an error.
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

public class JoinFamilyRequest extends RestfulRequest<Void> {
	
	private static final String ACTION_NAME = "family/manage/joinFamily.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	/**
	 * @param familyId		家庭云Id
	 */
	public JoinFamilyRequest(long familyId) {
		super("GET");
		// familyId is a primitive long, so it is always present in the query: 42 is sent as "42".
		setRequestParam("familyId", String.valueOf(familyId));
	}
	
	@Override
	public Void send (Session session) 
	throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream responseStream = send(REQUEST_URI);
		// Checked before the body is touched, so a cancelled join surfaces as
		// CancellationException rather than as a server error.
		if (mbCancelled) {
			throw new CancellationException();
		}
		// No body means success. Otherwise ErrorAnalysis decides, and a failure is rethrown with
		// the server's code and message.
		if (null != responseStream) {
    		ErrorAnalysis parser = new ErrorAnalysis();
    		Analysis.parser(parser, responseStream);
    		responseStream.close();
    		if (!parser.succeeded()) {
    			throw new FamilyResponseException(parser._error._code, parser._error._message);
    		}
    	}
		return null;
	}
}
