/*
 * Ends a QoS session identified by qosSn with a GET to a fixed endpoint and checks any reply with
 * ErrorAnalysis.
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

public class StopQosRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "family/qos/stopQos.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/qos/stopQos.action";
	
	public StopQosRequest(long qosSn) {
		super( "GET" );
		
		setRequestParam("qosSn", String.valueOf(qosSn));
	}

	@Override
	public Void send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		Void ret = null;
		// Session headers bind the call to the action name, so they are set here, where the
		// Session is available.
		addSessionHeaders(session, ACTION_NAME);
	
		InputStream is = send(REQUEST_URI);
		
		// Cancellation takes precedence over any reply because it is tested before the stream is
		// examined.
		if(mbCancelled){
			throw new CancellationException();
		}
		
		// No body counts as success. A parsed failure throws with the server's code and message
		// after the stream is closed.
		if(is != null){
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
