/*
 * Asks for a QoS session for a product code with a GET to a fixed endpoint, and returns the
 * StartQos that StartQosAnalysis parses from the reply. A cancelled call, a missing body and a
 * failure reply each end in an exception. A returned value therefore always comes from a reply
 * that parsed as a success.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.StartQosAnalysis;
import com.cn21.sdk.family.netapi.bean.StartQos;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class StartQosRequest extends RestfulRequest<StartQos> {
	private static final String ACTION_NAME = "family/qos/startQos.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/qos/startQos.action";
	
	public StartQosRequest(String prodCode) {
		super( "GET" );
		
		setRequestParam("prodCode", prodCode);
	}
	
	@Override
	public StartQos send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		StartQos ret;
		
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream is = send(REQUEST_URI);
		
		if(mbCancelled){
			throw new CancellationException();
		}
		
		if(is == null){
			throw new FamilyResponseException("No response content!");
		}else{
			StartQosAnalysis analysis = new StartQosAnalysis();
			
			Analysis.parser(analysis, is);
			
			is.close();
			
			// The result is taken only after succeeded() returns true. On failure the server's
			// code and message are rethrown. The stream is already closed on both paths.
			if(analysis.succeeded()){
				ret = analysis.mStartQos;
			}else{
				throw new FamilyResponseException(analysis._error._code, analysis._error._message);
			}		
		}
		return ret;
	}

}
