/*
 * Signs the current user in for one family through the cloud API and returns the parsed
 * FamilySignInfo. The constructor puts familyId on a GET request. send adds session headers for
 * the action, sends to a fixed URI and checks for cancellation and an empty body. It then feeds
 * the stream to FamilySignInfoAnalysis and turns a failure the parser reports into
 * FamilyResponseException with the server's code and message.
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
 * 完成家庭用户签到 接口
 * 
 */
public class FamilyUserSignRequest extends RestfulRequest<FamilySignInfo> {

	private static final String ACTION_NAME = "family/manage/exeFamilyUserSign.action";
	/**
	 * ACTION_NAME is passed to addSessionHeaders as well as forming this URI, so both always
	 * change together.
	 */
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;

	/**
	 * 
	 * @param familyId
	 *            家庭id
	 */
	public FamilyUserSignRequest(long familyId) {
		super("GET");
		// The long id is sent as decimal text, so 1024 becomes "1024".
		setRequestParam("familyId", String.valueOf(familyId));
	}

	/**
	 * 执行发送请求的动作
	 */
	@Override
	public FamilySignInfo send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseIS = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		}
		if (responseIS == null) {
			throw new FamilyResponseException("No response content!");
		}
		FamilySignInfoAnalysis analysis = new FamilySignInfoAnalysis();
		Analysis.parser(analysis, responseIS);
		responseIS.close();
		if (!analysis.succeeded()) {
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.familySignInfo;
	}
}
