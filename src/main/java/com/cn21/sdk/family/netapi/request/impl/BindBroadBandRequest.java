/*
 * Binds a broadband account: the constructor stores the account number and password as parameters
 * of a GET request, and send adds session headers for the action, issues the request and turns an
 * error reported in the response body into an exception. Nothing is returned; finishing without an
 * exception means success.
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

/** 绑定宽带. 绑定宽带，对于运营商优惠*/

public class BindBroadBandRequest extends RestfulRequest<Void>
{
	
	/**
	 * Action path passed to addSessionHeaders; it matches the path part of REQUEST_URI.
	 */
	private static final String ACTION_NAME = "family/broadband/bindBroadband.action";
	
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/broadband/bindBroadband.action" ;
	
	/** 绑定宽带
	 * @param broadbandNumber 是 宽带帐号
	 * @param broadbandPwd 是 宽带密码
	 */
	public BindBroadBandRequest(String broadbandNumber,String broadbandPwd){
		super("GET");
		
		setRequestParam("broadbandNumber", broadbandNumber);
		setRequestParam("broadbandPwd", broadbandPwd);
	}
	@Override
	public Void send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);
				
		InputStream inputStream = send(REQUEST_URI);
		
		// Checked after the call returns, so a cancelled request throws even when a response
		// arrived.
		if ( mbCancelled )
		{
			throw new CancellationException();
		}
		
		// A null stream skips parsing and counts as success.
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
