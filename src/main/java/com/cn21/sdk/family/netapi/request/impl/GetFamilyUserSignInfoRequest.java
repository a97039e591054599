/*
 * Fetches the session user's sign-in information and returns it as a FamilySignInfo. The request
 * sets no parameters; send adds session headers for the action path, performs the GET and parses
 * the stream with FamilySignInfoAnalysis. It then closes the stream and throws
 * FamilyResponseException with the parsed code and message if the analysis failed.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FamilySignInfoAnalysis;
import com.cn21.sdk.family.netapi.bean.FamilySignInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 *	查询用户签到信息
 */
public class GetFamilyUserSignInfoRequest extends RestfulRequest<FamilySignInfo> {
	private final static String REQUEST_URI = "https://api.cloud.189.cn/family/manage/getFamilyUserSignInfo.action";
	private final static String ACTION_NAME = "family/manage/getFamilyUserSignInfo.action";

    public GetFamilyUserSignInfoRequest(){	
    	super("GET");
    }

	@Override
	public FamilySignInfo send(Session session)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {

		// The session enters the request only through these headers, and they must be set before
		// the call below.
		addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
		if (mbCancelled) throw new CancellationException();
		// A cancelled call throws before this check, so a null stream here means the server sent
		// no content.
		if (is == null) throw new FamilyResponseException("No response content!");
		
		FamilySignInfoAnalysis analysis = new FamilySignInfoAnalysis();
		Analysis.parser(analysis, is);

		// The stream is closed once parsing finishes, before any failure is raised.
		is.close();

		if (!analysis.succeeded())
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		
		return analysis.familySignInfo;
	}
}
