/*
 * Fetches user information within one family and returns it as UserInfo. The constructor sets
 * familyId as the only query parameter; send adds session headers for the action, reads the fixed
 * endpoint, parses the reply with UserInfoAnalysis, closes the stream and returns _userInfo, or
 * throws with the server's error code and message when the analysis reports failure.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.UserInfoAnalysis;
import com.cn21.sdk.family.netapi.bean.UserInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取家庭云用户信息
 *
 */
public final class GetUserInfoRequest extends RestfulRequest<UserInfo>{
	private static final String ACTION_NAME = "family/file/getUserInfo.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/file/getUserInfo.action";
	
	public GetUserInfoRequest(long familyId) {
			super("GET");
			// familyId goes out as decimal text, so 1001 becomes familyId=1001.
			setRequestParam("familyId", String.valueOf(familyId));
	}
	
	@Override
	public UserInfo send(Session session) throws FamilyResponseException,ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		if(mbCancelled){throw new CancellationException();}
		if(in == null){
			throw new FamilyResponseException("No response content!");
		}
		UserInfoAnalysis analysis = new UserInfoAnalysis();
		Analysis.parser(analysis, in);
		in.close();
		if(!analysis.succeeded()){
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._userInfo;
	}
	
}
