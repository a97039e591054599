/*
 * Sends the setDefaultFamily action for one family with a GET carrying only familyId, and returns
 * nothing. send adds session headers for the action path, sends, and checks for cancellation. A
 * body, when present, is parsed with ErrorAnalysis only to detect failure; an absent body counts
 * as success.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 设置默认家庭云
 */
public class SetDefaultFamily extends RestfulRequest<Void> {
	/**
	 * These constants are public, unlike the private ones in the other requests, so they are
	 * visible outside the class.
	 */
	public static final String REQUEST_URI  = "https://api.cloud.189.cn/family/manage/setDefaultFamily.action";
	public static final String ACTION_NAME = "family/manage/setDefaultFamily.action";

	public SetDefaultFamily(long familyId) {
		super("GET");
		setRequestParam("familyId", 	String.valueOf(familyId));
	}


	@Override
	public Void send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		//执行请求
		InputStream responseStream = send(REQUEST_URI);		

		if (mbCancelled) {
			throw new CancellationException();
		}	

		if (responseStream != null) {
			//解析xml
			ErrorAnalysis analysis = new ErrorAnalysis();
			Analysis.parser(analysis, responseStream);
			//关闭输入流
			responseStream.close();
			if (!analysis.succeeded()) {
				throw new FamilyResponseException(analysis._error._code, analysis._error._message);
			} 

		}

		return null;
	}
}
