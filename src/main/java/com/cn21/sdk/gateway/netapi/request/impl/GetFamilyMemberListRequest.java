/*
 * Lists the members of one family, given an access token and a family ID. The constructor records
 * both as POST parameters, with the ID as decimal text. send adds family headers for this action,
 * posts, and rejects a cancelled call or an empty body. It then parses with
 * FamilyMemberListAnalysis and returns familyMemberList when the reply succeeded. A failed reply
 * becomes GatewayResponseException with the server's code and message.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.FamilyMemberListAnalysis;
import com.cn21.sdk.gateway.netapi.bean.FamilyMemberList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetFamilyMemberListRequest extends RestfulRequest<FamilyMemberList>{

	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getMemberList.action";
	private static final String ACTION_NAME = "ym/getMemberList.action";
	
	public GetFamilyMemberListRequest(String accessToken, long familyId) {
		super("POST");
		setRequestParam("e189AccessToken", accessToken);
		setRequestParam("familyId", String.valueOf(familyId));
	}

	@Override
	public FamilyMemberList send(Session session) {
		try {
			// Headers are added before the transfer starts because send(REQUEST_URI) sends
			// whatever the request holds at that moment.
			addFamilyHeaders(session, ACTION_NAME);
			
			InputStream inputStream = send(REQUEST_URI);
			if (mbCancelled) {throw new CancellationException();}
			
			if(inputStream == null){throw new GatewayResponseException("No response content!");}
			
			FamilyMemberListAnalysis analysis = new FamilyMemberListAnalysis();
			Analysis.parser(analysis, inputStream);
			// Closed after parsing and before the result is chosen.
			inputStream.close();
			
			if (analysis.succeeded()) {
				return analysis.familyMemberList;
			} else {
				throw new GatewayResponseException(analysis._error._code, analysis._error._message);
			}
		} catch (Throwable thrown) {
			// Passes any failure to the caller with its own type.
			throw rethrow(thrown);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
