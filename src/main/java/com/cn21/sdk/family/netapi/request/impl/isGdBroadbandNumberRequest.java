/*
 * Asks the service whether a broadband number qualifies by sending it as a GET parameter with
 * session headers. The reply is only checked for an error. Because the result type is Void,
 * success means returning without an exception, and a server-reported failure becomes a
 * FamilyResponseException carrying the parsed code and message.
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

public class isGdBroadbandNumberRequest extends RestfulRequest<Void>{
	
	private static final String ACTION_NAME = "family/broadband/isGdBroadbandNumber.action";
	private static final String REQUEST_URI = "http://service-host.example/family/broadband/isGdBroadbandNumber.action";
	
	public isGdBroadbandNumberRequest(String broadbandNumber){
		super("GET");
		setRequestParam("broadbandNumber", broadbandNumber);
	}

	@Override
	public Void send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
        InputStream is = send(REQUEST_URI);
        // Checked after the send returns, so a cancel during the request surfaces as
        // CancellationException instead of a parsed reply.
        if(mbCancelled){
            throw new CancellationException();
        }
  
		if (is != null) {
			ErrorAnalysis analysis = new ErrorAnalysis();
			Analysis.parser(analysis, is);
			is.close();
			if (!analysis.succeeded()) {
				throw new FamilyResponseException(
						analysis._error._code, analysis._error._message);
			}
		}else {
			// An empty reply counts as success here, whereas renameDeviceRequest treats it as an
			// error.
			return null;
		}
		
		return null;
	}
	
}
