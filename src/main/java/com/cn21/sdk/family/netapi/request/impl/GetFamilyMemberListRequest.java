/*
 * Lists the members of one family and returns them as a FamilyMemberList. The constructor sets the
 * familyId parameter. send adds session headers for the action path, issues the GET, parses the
 * reply with FamilyMemberListAnalysis and closes the stream. A failed analysis is converted into
 * FamilyResponseException with the parsed code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FamilyMemberListAnalysis;
import com.cn21.sdk.family.netapi.bean.FamilyMemberList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 *	查询家庭云的成员列表
 */
public class GetFamilyMemberListRequest extends RestfulRequest<FamilyMemberList> {
	private final static String REQUEST_URI = "https://api.cloud.189.cn/family/manage/getMemberList.action";
	private final static String ACTION_NAME = "family/manage/getMemberList.action";

	
    public GetFamilyMemberListRequest(long familyId){	
    	super("GET");
        
        // familyId is the only parameter, and it is sent as decimal text; for example, 1001
        // becomes "1001".
        setRequestParam("familyId", String.valueOf(familyId));
    }

	@Override
	public FamilyMemberList send(Session session)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {

		addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
		if (mbCancelled) throw new CancellationException();
		// With no body there is nothing to parse, so this is raised as FamilyResponseException
		// rather than returned as an empty list.
		if (is == null) throw new FamilyResponseException("No response content!");
		
		FamilyMemberListAnalysis analysis = new FamilyMemberListAnalysis();

		Analysis.parser(analysis, is);

		// The stream is closed before the success check, so it is released even when an error is
		// thrown next.
		is.close();

		if (!analysis.succeeded())
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		
		return analysis.familyMemberList;
	}
}
