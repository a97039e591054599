/*
 * Fetches the family member list from a fixed HTTPS action: send adds session headers for the
 * action name, posts with no parameters, parses the reply through MemberListAnalysis, and returns
 * its familyMemberList or throws the parsed error code and message.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.MemberListAnalysis;
import com.cn21.sdk.gateway.netapi.bean.FamilyMemberList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import lombok.SneakyThrows;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetMemberListRequest extends RestfulRequest<FamilyMemberList> {
	private static final String REQUEST_URI = "https://api.cloud.189.cn/"
			+ "ym/getMemberList.action";
	private static final String ACTION_NAME = "ym/getMemberList.action";

	public GetMemberListRequest() {
		super("POST");
	}

	@Override
	@SneakyThrows
	public FamilyMemberList send(Session session) {
		// These headers are built from the session and the action name, so they must be in place
		// before the post below.
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new GatewayResponseException("No response content!");
		}
		MemberListAnalysis entity = new MemberListAnalysis();
		Analysis.parser(entity, in);
		in.close();

		// Failure is judged by the parsed reply, not by the HTTP call, and the server's code and
		// message are carried into the exception.
		if (!entity.succeeded()) {
			throw new GatewayResponseException(entity._error._code,
					entity._error._message);
		}
		return entity.familyMemberList;
	}
}
