/*
 * Sends the new nickname as a GET parameter along with the session headers, and returns the
 * extended user info parsed from the reply.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UserInfoExtAnalysis;
import com.cn21.sdk.corp.netapi.bean.UserInfoExt;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class UpdateUserNickNameRequest extends RestfulRequest<UserInfoExt> {
	private static final String ACTION_NAME = "api/updateUserInfoExt.action";
	
	private static final String REQUEST_URI = "https://api.b.cloud.189.cn/api/updateUserInfoExt.action";
	
	public UpdateUserNickNameRequest(String nickName) {
		super("GET");
		// The nickname is set exactly as given, with no emptiness check.
		setRequestParam("nickname", nickName);
	}

	@Override
	public UserInfoExt send(Session session) 
			throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream is = send(REQUEST_URI);
		
		// Cancellation is checked first, so a cancelled call throws CancellationException even if
		// a body arrived.
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new CorpResponseException("No response content!");
		}
		// The body is parsed in full before the stream is closed. A parse that reports failure
		// becomes a CorpResponseException with the server's code and message, rather than a null
		// result.
		UserInfoExtAnalysis analysis = new UserInfoExtAnalysis();
        Analysis.parser(analysis, is);
        is.close();
        if (!analysis.succeeded()) {
			throw new CorpResponseException(analysis._error._code, analysis._error._message);
		}
        
		return analysis.userInfoExt;
	}
}
