/*
 * Reads one member's information within a family, given an access token and a numeric family ID.
 * Both are stored as parameters at construction. send adds family headers, posts, checks for
 * cancellation and an empty body, and parses the reply with FamilyMemberAnalysis. It returns
 * familyMember on success and otherwise throws GatewayResponseException with the server's error
 * fields.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.FamilyMemberAnalysis;
import com.cn21.sdk.gateway.netapi.bean.FamilyMember;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetFamilyMemberInfoRequest extends RestfulRequest<FamilyMember>{

	private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/getMemberInfo.action";
	private static final String ACTION_NAME = "ym/getMemberInfo.action";
	
	public GetFamilyMemberInfoRequest(String accessToken, long familyId) {
		super("POST");
		setRequestParam("e189AccessToken", accessToken);
		// The long is sent as decimal text; for example, 1024 becomes "1024".
		setRequestParam("familyId", String.valueOf(familyId));
	}

	@Override
	public FamilyMember send(Session session) {
		try {
			addFamilyHeaders(session, ACTION_NAME);
			
			InputStream inputStream = send(REQUEST_URI);
			// mbCancelled is inherited state that this method only reads.
			if (mbCancelled) {throw new CancellationException();}
			
			if(inputStream == null){throw new GatewayResponseException("No response content!");}
			
			FamilyMemberAnalysis analysis = new FamilyMemberAnalysis();
			Analysis.parser(analysis, inputStream);
			inputStream.close();
			
			// On a failed reply, the error fields are wrapped in an exception instead of returning
			// whatever member data was parsed.
			if (analysis.succeeded()) {
				return analysis.familyMember;
			} else {
				throw new GatewayResponseException(analysis._error._code, analysis._error._message);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows any exception, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
