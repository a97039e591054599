/*
 * Logs the session's user out with a parameterless GET to a fixed endpoint, relying on the session
 * headers alone for identity. It checks any reply with ErrorAnalysis.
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

public class UserLogoutRequest extends RestfulRequest<Void> {
	
private static final String ACTION_NAME = "family/manage/userLogout.action";
	
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/manage/userLogout.action";
	
	public UserLogoutRequest() {
		super("GET");
	}

	@Override
	public Void send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		Void ret = null;
		
		// The constructor sets no parameters, so without these headers the request carries no
		// identity.
		addSessionHeaders(session, ACTION_NAME);
	
		InputStream is = send(REQUEST_URI);
		
		if(mbCancelled){
			throw new CancellationException();
		}
		
		// A null reply counts as a successful logout. A failure reply throws with the server's
		// code and message.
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
