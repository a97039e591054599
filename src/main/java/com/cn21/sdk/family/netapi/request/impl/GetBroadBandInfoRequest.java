/*
 * Looks up details of one broadband account, identified by its dial-up account number, and returns
 * the BroadbandInfo filled by BroadbandInfoAnalysis. The number is the only GET parameter. send
 * adds session headers for the action and sends to a fixed URI. It throws CancellationException if
 * the request was cancelled and FamilyResponseException if no body arrives.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.BroadbandInfoAnalysis;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetBroadBandInfoRequest extends RestfulRequest<BroadbandInfo> {

	private static final String ACTION_NAME = "family/broadband/getBroadbandInfo.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;

	/**
	 * @param broadbandNumber
	 *            宽带号 即拨号的账号
	 */
	public GetBroadBandInfoRequest(String broadbandNumber) {
		super("GET");

		setRequestParam("broadbandNumber", broadbandNumber);
	}

	/**
	 * 执行发送请求的动作
	 */
	@Override
	public BroadbandInfo send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseIS = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		}
		if (responseIS == null) {
			throw new FamilyResponseException("No response content!");
		}
		BroadbandInfoAnalysis analysis = new BroadbandInfoAnalysis();
		Analysis.parser(analysis, responseIS);
		responseIS.close();
		if (!analysis.succeeded()) {
			// Code and message come from the parsed body, so a failure reported inside a readable
			// response differs from a missing body, which raises the plain "No response content!"
			// message.
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.info;
	}
}
