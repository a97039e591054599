/*
 * Sends a GET heartbeat that carries a QoS serial number, signed with the caller's session
 * headers, and returns nothing on success. send signs the request, performs it and checks for
 * cancellation. It then parses any body only for its error status and turns a failure into a
 * FamilyResponseException.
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

public class HeartbeatQosRequest extends RestfulRequest<Void> {
	
	private static final String ACTION_NAME = "family/qos/heartbeatQos.action";
	/**
	 * The action name stays separate from the full URI because addSessionHeaders is given the
	 * relative name, not the address.
	 */
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	/**
	 * @param qosSn				QoS标志位
	 */
	public HeartbeatQosRequest(long qosSn) {
		super("GET");
		// qosSn is a primitive long, so it is always sent, rendered in decimal: 1024 becomes
		// "1024".
		setRequestParam("qosSn", String.valueOf(qosSn));
	}
	
	
	@Override
	public Void send (Session session) 
	throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream responseStream = send(REQUEST_URI);
		// Cancellation is checked after the call returns, so a cancelled heartbeat throws even if
		// a body arrived, and that body is never parsed.
		if (mbCancelled) {
			throw new CancellationException();
		}
		// A null body counts as success here, because there is no result to build.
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
