/*
 * Marks messages of one type as read for a family. It sends the family id, message type, client
 * type and a last-modify value as GET parameters to a fixed endpoint. It then checks any reply
 * with ErrorAnalysis and throws FamilyResponseException on a failure reply.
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

public class SubmitReadRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "family/messageRemind/submitRead.action";

	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/messageRemind/submitRead.action";

	public SubmitReadRequest(long familyId, int messageType, String clientType,
			Long lastModifyValue) {
		super("GET");
		
		// All four parameters are always set. Numbers are sent as decimal text, so messageType 2
		// becomes "2".
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("messageType", String.valueOf(messageType));
		setRequestParam("clientType", String.valueOf(clientType));
		setRequestParam("lastModifyValue", String.valueOf(lastModifyValue));
	}

	@Override
	public Void send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		Void ret = null;

		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		}

		// As in the other ErrorAnalysis requests, a null stream counts as success and null is
		// returned.
		if (is != null) {
			ErrorAnalysis analysis = new ErrorAnalysis();

			Analysis.parser(analysis, is);

			is.close();

			if (!analysis.succeeded()) {
				throw new FamilyResponseException(analysis._error._code,
						analysis._error._message);
			}
		}
		return ret;
	}
}
