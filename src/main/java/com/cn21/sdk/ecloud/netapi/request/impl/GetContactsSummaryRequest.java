/*
 * Fetches the account's contacts summary with a GET that has no parameters and returns the parsed
 * ContactsSummary. send attaches session headers, performs the call and throws
 * CancellationException if cancelled. A missing body becomes an ECloudResponseException. Otherwise
 * the stream is parsed with ContactsSummaryAnalysis, and the method either returns the summary or
 * raises the server's code and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.ContactsSummaryAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.ContactsSummary;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取名片信息
 *
 */
public class GetContactsSummaryRequest extends RestfulRequest<ContactsSummary> {
	
	/**
	 * 构造
	 */
	public GetContactsSummaryRequest() {
		// No parameters are set; the request is defined entirely by its URL and session headers.
		super("GET");
	}
	
	/**
	 * @param session 只接收已经登录的会话，未登录的抛出IllegalArgumentException异常
	 * @return ContactsSummary name card information
	 */
	@Override
	public ContactsSummary send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		
		String requestURL = REQUEST_URI;
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream input = send(requestURL);
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		if (input == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		ContactsSummaryAnalysis contactSummary = new ContactsSummaryAnalysis();
		Analysis.parser(contactSummary, input);
		
		// The stream is closed after parsing and before the success test, so both outcomes leave
		// it closed.
		input.close();
		
		if (contactSummary.succeeded()) {
			return contactSummary._contactsSummary;
		}
		
		throw new ECloudResponseException(contactSummary._error._code, contactSummary._error._message);
	}
	
//fields:
	private static final String REQUEST_URI = "https://api.cloud.189.cn/getContactsSummary.action";
	private static final String ACTION_NAME = "getContactsSummary.action";
}
