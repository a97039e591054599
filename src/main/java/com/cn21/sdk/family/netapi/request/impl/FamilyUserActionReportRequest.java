/*
 * Uploads a user action report, as an HTTP body built by the caller, in a POST and returns the
 * ActionRptResult parsed from the reply. The entity given to the constructor is attached only in
 * send, after the session headers, and the request then goes to the fixed report endpoint. A
 * missing body, or a failure marked by FamilyUserActionReportAnalysis, ends in
 * FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FamilyUserActionReportAnalysis;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;

public class FamilyUserActionReportRequest extends RestfulRequest<ActionRptResult> {
	private static final String REQUEST_URI = 
			"https://api.cloud.189.cn/family/v2Report/userActionReport.action";
	private static final String ACTION_NAME = "family/v2Report/userActionReport.action";
	/**
	 * Kept exactly as given, so its content and type are whatever the caller built.
	 */
	private HttpEntity mEntity;
	
	public FamilyUserActionReportRequest(HttpEntity entity) {
		super("POST");
		mEntity = entity;
	}

	public ActionRptResult send(Session session) throws FamilyResponseException, 
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		// Attached at send time, so each call to send attaches the stored entity again.
		setHttpEntity(mEntity);

		InputStream is = send(REQUEST_URI);
		// Cancellation is checked before the null-body check.
		if (mbCancelled)
			throw new CancellationException();

		if (is == null) {
			throw new FamilyResponseException("No response content!");
		} else {
			FamilyUserActionReportAnalysis result = new FamilyUserActionReportAnalysis();
			Analysis.parser(result, is);
			is.close();
			// A failed analysis throws with the server's code and message; on success the parsed
			// result object is returned.
			if (!result.succeeded())
				throw new FamilyResponseException(result._error._code, result._error._message);

			return result.actionRptResult;
		}
	}
}
