/*
 * Sends the exit-family action for one family id through a GET with session headers. An absent
 * reply counts as success. A reply that is present is parsed with ErrorAnalysis, and a reported
 * failure becomes a FamilyResponseException with the server's code and message.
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

/**
 * 退出家庭群
 */
public class ExitFamilyRequest extends RestfulRequest<Void> {
	private static final String REQUEST_URI = 
			"https://api.cloud.189.cn/family/manage/exitFamily.action";
	private static final String ACTION_NAME = "family/manage/exitFamily.action";
	
	public ExitFamilyRequest(long familyId) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
	}

	public Void send(Session session) throws FamilyResponseException, 
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);
		// Checked before the reply is looked at, so a cancelled call throws without parsing.
		if (mbCancelled)
			throw new CancellationException();
		// With no body there is nothing to check, and the method returns null.
		if(is != null) {
			ErrorAnalysis result = new ErrorAnalysis();
			Analysis.parser(result, is);
			is.close();
			if (!result.succeeded())
				throw new FamilyResponseException(result._error._code, result._error._message);
		}
		return null;
	}
}
