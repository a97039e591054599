/*
 * Deregisters a family group, given only its id. send adds session headers for the action, makes a
 * GET call, throws CancellationException if cancelled, and parses any body with ErrorAnalysis. A
 * failure reported there becomes FamilyResponseException, and success returns null.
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

/** 注销家庭云. 注销家庭云。*/

public class CancelFamilyRequest extends RestfulRequest<Void>
{
	private static final String ACTION_NAME = "family/manage/cancelFamily.action";
	
	private static final String REQUEST_URI = "http://api.cloud.189.cn/family/manage/cancelFamily.action" ;
	
	/** 注销家庭云
	 * @param familyId 家庭云ID
	 */
	public CancelFamilyRequest(long familyId){
		super("GET");
		
		// The only parameter is the family id, written as decimal text.
		setRequestParam("familyId", String.valueOf(familyId));
	}
	@Override
	public Void send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);
				
		InputStream inputStream = send(REQUEST_URI);
		
		if ( mbCancelled )
		{
			throw new CancellationException();
		}
		
		// Only a body can report failure. A null stream returns null just as a successful body
		// does, so callers cannot tell the two apart.
		if ( inputStream != null )
		{
			ErrorAnalysis errorAnalysis = new ErrorAnalysis();
			Analysis.parser(errorAnalysis, inputStream);
			inputStream.close();
			
			if ( !errorAnalysis.succeeded() )
			{
				throw new FamilyResponseException(errorAnalysis._error._code, errorAnalysis._error._message);
			}
		}
		
		return null;
		
	}
	
}
