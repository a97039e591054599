/*
 * Asks for the push messages of one family with a GET carrying familyId and timestamp, and returns
 * them as a FamilyMessage. The constructor fixes both query parameters. send adds session headers
 * for the action path, sends, and stops on cancellation or an empty body. It then parses the
 * stream with FamilyMessageAnalysis and returns its message or throws its error code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FamilyMessageAnalysis;
import com.cn21.sdk.family.netapi.bean.FamilyMessage;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 请求服务器推送消息接口的request
 */
public class QueryPushMessageRequest extends RestfulRequest<FamilyMessage> {
	private static final String REQUEST_URI  = "https://api.cloud.189.cn/family/message/queryPushMessage.action";
	private static final String ACTION_NAME = "family/message/queryPushMessage.action";

	public QueryPushMessageRequest(long familyId, long timestamp) {
		super("GET");

		// Both values are required and go out as decimal text, so familyId 42 and timestamp 0
		// become "42" and "0".
		setRequestParam("familyId", 	String.valueOf(familyId));
		setRequestParam("timestamp", 	String.valueOf(timestamp));
	}

	@Override
	public FamilyMessage send(Session session) throws FamilyResponseException, IOException,  CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseStream = send(REQUEST_URI);		
		if (mbCancelled) {
			throw new CancellationException();
		}	

		if (responseStream == null) {
			throw new FamilyResponseException("No response content!");
		}

		FamilyMessageAnalysis analysis = new FamilyMessageAnalysis();
		Analysis.parser(analysis, responseStream);
		 //关闭输入流
		responseStream.close();
		if (analysis.succeeded()) {
			return analysis.message;
		} else {
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}			
	}
}
