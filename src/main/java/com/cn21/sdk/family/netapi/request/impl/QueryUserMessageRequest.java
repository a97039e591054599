/*
 * Requests one page of the user's messages with a GET and returns it as a PersonalMessage. The
 * constructor turns source, an optional readStatus, pageNum and pageSize into query parameters.
 * send adds session headers for the action path, sends, and passes the body to
 * PersonalMesgAnalysis. It returns the parsed personalMessage or throws the parsed error.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.PersonalMesgAnalysis;
import com.cn21.sdk.family.netapi.bean.PersonalMessage;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 请求用户消息的request
 */
public class QueryUserMessageRequest extends RestfulRequest<PersonalMessage> {
	private static final String REQUEST_URI  = "https://api.cloud.189.cn/family/message/queryUserMessage.action";
	private static final String ACTION_NAME = "family/message/queryUserMessage.action";

	public QueryUserMessageRequest(long source, Long readStatus,  long pageNum, long pageSize) {
		super("GET");

		setRequestParam("source", 	String.valueOf(source));
		// readStatus is the only optional value: with source 1, readStatus null, pageNum 1 and
		// pageSize 20, the query carries just source, pageNum and pageSize.
		if (readStatus != null)
		{
			setRequestParam("readStatus", 	String.valueOf(readStatus));
		}
		setRequestParam("pageNum", 	String.valueOf(pageNum));
		setRequestParam("pageSize", 	String.valueOf(pageSize));
	}

	@Override
	public PersonalMessage send(Session session) throws FamilyResponseException, IOException,  CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseStream = send(REQUEST_URI);		
		if (mbCancelled) {
			throw new CancellationException();
		}	

		if (responseStream == null) {
			throw new FamilyResponseException("No response content!");
		}

		PersonalMesgAnalysis analysis = new PersonalMesgAnalysis();
		Analysis.parser(analysis, responseStream);
		 //关闭输入流
		responseStream.close();
		// The stream is already closed here, so both the return and the throw rely only on what
		// the analysis parsed.
		if (analysis.succeeded()) {
			return analysis.personalMessage;
		} else {
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}			
	}
}
