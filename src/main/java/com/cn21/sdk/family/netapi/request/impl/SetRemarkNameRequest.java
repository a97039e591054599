/*
 * Sends a family id and a remark name as GET parameters to a fixed remark-name endpoint and checks
 * the reply with ErrorAnalysis. Unlike the sibling requests that accept an empty reply, this one
 * requires a body.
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

public class SetRemarkNameRequest extends RestfulRequest<Void> {

private static final String ACTION_NAME = "family/manage/setRemarkName.action";
	
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/manage/setRemarkName.action";

	public SetRemarkNameRequest(long familyId, String remarkName) {
		super("GET");

		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("remarkName", remarkName);
	}

	@Override
	public Void send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		Void ret;

		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		}

		// A missing body is an error here, not a silent success. Callers therefore get either null
		// after a parsed success reply or an exception.
		if (is == null) {
			throw new FamilyResponseException("No response content!");
		} else {
			ret = null;

			ErrorAnalysis analysis = new ErrorAnalysis();

			Analysis.parser(analysis, is);

			is.close();

			// The code and message come from the parsed error, so the exception carries the
			// server's own values.
			if (!analysis.succeeded()) {
				throw new FamilyResponseException(analysis._error._code,
						analysis._error._message);
			}
		}
		return ret;
	}
}
