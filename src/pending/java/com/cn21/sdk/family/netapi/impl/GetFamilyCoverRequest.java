/*
 * Sends a GET to getFamilyCover.action with the family id as a parameter and returns the Long ids
 * parsed into photoList. Session headers are added first, then cancellation and an empty response
 * are checked. A parse that does not succeed becomes a FamilyResponseException carrying the
 * server's code and message.
 */
package com.cn21.sdk.family.netapi.impl;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FamilyCoverAnalysis;
import com.cn21.sdk.family.netapi.bean.ErrorMessage;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

class GetFamilyCoverRequest extends RestfulRequest<List<Long>> {
	private static final String ACTION_NAME = "family/file/getFamilyCover.action";
	/**
	 * Built once when the class loads, so every later request uses the host FamilyConfig reported
	 * at that moment.
	 */
	private static final String REQUEST_URI = FamilyConfig.platformServerHost() + ACTION_NAME;
	
	public GetFamilyCoverRequest(long familyId) {
		super("GET");
		
		setRequestParam("familyId", String.valueOf(familyId));
	}
	
	@Override
	public List<Long> send(Session session)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream inputStream = send(REQUEST_URI);
		if(mbCancelled) throw new CancellationException();
		if(inputStream == null)
			throw new FamilyResponseException("No response content!");
		FamilyCoverAnalysis an = new FamilyCoverAnalysis();
		Analysis.parser(an, inputStream);
		inputStream.close();
		if(!an.succeeded()) {
			ErrorMessage error = an._error;
			throw new FamilyResponseException(error._code, error._message);
		}
		return an.photoList;
	} 
}
