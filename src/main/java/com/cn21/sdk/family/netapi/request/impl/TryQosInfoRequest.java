/*
 * Requests a QoS trial for a contract with a GET that carries the contract id and a version string
 * to a fixed endpoint. It returns the TryQosInfo that TryQosInfoAnalysis parses from the reply.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.TryQosInfoAnalysis;
import com.cn21.sdk.family.netapi.bean.TryQosInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class TryQosInfoRequest extends RestfulRequest<TryQosInfo> {
	private static final String ACTION_NAME = "family/qos/tryAndStartQos.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/qos/tryAndStartQos.action";
	
	public TryQosInfoRequest(long contractId, String version) {
		super( "GET" );
		
		setRequestParam("contractId", String.valueOf(contractId));
		setRequestParam("version", version);
	}
	
	@Override
	public TryQosInfo send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		TryQosInfo ret;
		
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream is = send(REQUEST_URI);
		
		if(mbCancelled){
			throw new CancellationException();
		}
		
		// Unlike the Void requests that accept an empty reply, this one throws on a missing body,
		// since it must return a result object.
		if(is == null){
			throw new FamilyResponseException("No response content!");
		}else{
			TryQosInfoAnalysis analysis = new TryQosInfoAnalysis();
			
			Analysis.parser(analysis, is);
			
			is.close();
			
			// ret is assigned only on success, and every other path throws, so it needs no initial
			// value.
			if(analysis.succeeded()){
				ret = analysis.tryQosInfo;
			}else{
				throw new FamilyResponseException(analysis._error._code, analysis._error._message);
			}		
		}
		return ret;
	}

}
