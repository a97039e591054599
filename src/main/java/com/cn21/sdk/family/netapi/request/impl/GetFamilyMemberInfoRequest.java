/*
 * Fetches a user's membership details within one family, identified by the session and familyId,
 * and returns them as a FamilyMember. The constructor sets the familyId parameter. send adds
 * session headers for the action path, performs the GET, parses the body with FamilyMemberAnalysis
 * and closes the stream. A failed analysis becomes a FamilyResponseException carrying the parsed
 * code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FamilyMemberAnalysis;
import com.cn21.sdk.family.netapi.bean.FamilyMember;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 *	查询用户在某个家庭云中的信息
 */
public class GetFamilyMemberInfoRequest extends RestfulRequest<FamilyMember> {    
	private final static String REQUEST_URI = "https://api.cloud.189.cn/family/manage/getMemberInfo.action";
	private final static String ACTION_NAME = "family/manage/getMemberInfo.action";

	public GetFamilyMemberInfoRequest(long familyId){	
		super("GET");
        
		setRequestParam("familyId", String.valueOf(familyId));
	}

	@Override
	public FamilyMember send(Session session)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
		// Cancellation is checked first, so a cancelled call throws CancellationException even
		// when a stream arrived.
		if (mbCancelled) throw new CancellationException();
		if (is == null) throw new FamilyResponseException("No response content!");
		
		FamilyMemberAnalysis analysis = new FamilyMemberAnalysis();

		Analysis.parser(analysis, is);

		is.close();

		if (!analysis.succeeded())
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		
		// The member is returned only when the analysis succeeded.
		return analysis.familyMember;
	}
}
