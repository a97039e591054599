/*
 * Sets a remark name for a family by sending the family id and the name as GET parameters to a
 * fixed endpoint. It checks the reply with ErrorAnalysis and throws FamilyResponseException with
 * the server's code and message on failure.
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

public class SetFamilyRemarkNameRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "family/manage/setFamilyRemarkName.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/manage/setFamilyRemarkName.action";
	
	public SetFamilyRemarkNameRequest(long familyId, String remarkName) {
		super("GET");

		setRequestParam("familyId", String.valueOf(familyId));
		// The name is passed on as given, with no encoding in this class.
		setRequestParam("remarkName", remarkName);
	}

	@Override
	public Void send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		Void ret = null;
		addSessionHeaders(session, ACTION_NAME);
	
		InputStream is = send(REQUEST_URI);
		
		if(mbCancelled){
			throw new CancellationException();
		}
		
		// With no body the call counts as success. The stream is closed after parsing and before
		// the result is checked.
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
