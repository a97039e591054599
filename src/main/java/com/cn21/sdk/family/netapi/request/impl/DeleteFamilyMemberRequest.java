/*
 * Removes a user from a family by sending the family id and user id as GET parameters under the
 * session headers for the delete-member action. A reply that is present is parsed with
 * ErrorAnalysis only to learn success or failure. A failure becomes a FamilyResponseException with
 * the server's code and message.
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
 * 将家庭成员从家庭中删除
 */
public class DeleteFamilyMemberRequest extends RestfulRequest<Void> {
	private static final String REQUEST_URI = 
			"https://api.cloud.189.cn/family/manage/deleteMember.action";
	private static final String ACTION_NAME = "family/manage/deleteMember.action";
	
	public DeleteFamilyMemberRequest(long familyId, long userId) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("userId", String.valueOf(userId));
	}

	public Void send(Session session) throws FamilyResponseException, 
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);
		// Cancellation takes priority over any reply, since it is checked before the body is read.
		if (mbCancelled)
			throw new CancellationException();
		// A null stream is accepted as success here, unlike the requests that return data and
		// require a body.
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
