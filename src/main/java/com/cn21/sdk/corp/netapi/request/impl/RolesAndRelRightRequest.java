/*
 * Fetches the roles and their related rights for a corp. The constructor queues corpId and the
 * roleType value as GET parameters. send adds session headers, parses the body with
 * RolesAndRelRightAnalysis and returns its rolesAndRelRight. Otherwise it throws the server's
 * error code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.RolesAndRelRightAnalysis;
import com.cn21.sdk.corp.netapi.bean.RolesAndRelRight;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class RolesAndRelRightRequest extends RestfulRequest<RolesAndRelRight> {
	private static final String ACTION_NAME = "auth/listRolesAndRelRight.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/auth/listRolesAndRelRight.action";

	public RolesAndRelRightRequest(String corpId, long roleType) {
		super("GET");

		setRequestParam("corpId", corpId);
		// The roleType argument is sent under the parameter name roleId, so 3 becomes roleId=3.
		setRequestParam("roleId", String.valueOf(roleType));
	}

	@Override
	public RolesAndRelRight send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		} else if (is == null) {
			throw new CorpResponseException("No response content!");
		}

		RolesAndRelRightAnalysis responseAnalysis = new RolesAndRelRightAnalysis();

		Analysis.parser(responseAnalysis, is);

		is.close();

		if (responseAnalysis.succeeded()) {
			return responseAnalysis.rolesAndRelRight;
		} else {
			// Unlike the work-room requests, no behavior bean status is recorded on failure, and
			// the error goes straight to the caller.
			throw new CorpResponseException(responseAnalysis._error._code, responseAnalysis._error._message);
		}
	}

}
