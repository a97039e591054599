/*
 * Sends a GET carrying an isEmpower value to the addUserEmpowerWPS action and parses the reply
 * with UserEmpowerWPSAnalysis into a UserEmpowerWPS. A cancelled call, an empty response or a
 * server error each end in an exception.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UserEmpowerWPSAnalysis;
import com.cn21.sdk.corp.netapi.bean.ErrorMessage;
import com.cn21.sdk.corp.netapi.bean.UserEmpowerWPS;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class AddUserEmpowerWPSRequest extends RestfulRequest<UserEmpowerWPS> {

	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/addUserEmpowerWPS.action";
	private static final String ACTION_NAME = "api/addUserEmpowerWPS.action";
	
	public AddUserEmpowerWPSRequest(long isEmpower){
		
		super("GET");
		
		// The long is sent as its decimal text; for example, 1 becomes "1".
		setRequestParam("isEmpower", String.valueOf(isEmpower));
	}
	
	@Override
	public UserEmpowerWPS send(Session session) throws CorpResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		
		addSessionHeaders(session, ACTION_NAME);
		// Cancellation is checked before the null test, so a cancelled call reports
		// CancellationException rather than a missing-content error.
		InputStream object = send(REQUEST_URI);
		if(mbCancelled){
			throw new CancellationException();
		}
		
		if(object == null){
			throw new CorpResponseException("No response content!");
		}
		
		UserEmpowerWPSAnalysis analysis = new UserEmpowerWPSAnalysis();
		Analysis.parser(analysis, object);
		object.close();
		
		if(!analysis.succeeded()){
	        // Before throwing, the reason parsed from the server error code is stored in the
	        // behaviour record's sc field, but only when a record is attached.
	        if (this.mUserBehaviorBean != null) {
	            this.mUserBehaviorBean.sc = CorpResponseException.parseReason(analysis._error._code);
	        }
			ErrorMessage error = analysis._error;
			throw new CorpResponseException(error._code, error._message);
		}
		
		return analysis.userEmpowerWPS;
	}

}
