/*
 * Submits user feedback, together with client and contact details, as POST parameters to the
 * feedback action and returns null. send adds session headers, posts, closes any body unread and
 * throws CancellationException if cancelled. Unlike most requests here, the class is not final.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * FeedbackRequest
 *
 */
public class FeedbackRequest extends RestfulRequest<Void> {

	public FeedbackRequest(String clientType, String networkAccessMode, String telecomsOperator, String name,
                           String mobileNum, String email, String qq, String feedback) {
		super("POST");
		
		// Every field is passed on unchecked, including nulls and empty strings; mobileNum is sent
		// under the key "mobile".
		setRequestParam("clientType", clientType);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
		setRequestParam("name", name);
		setRequestParam("mobile", mobileNum);
		setRequestParam("email", email);
		setRequestParam("qq", qq);
		setRequestParam("feedback", feedback);
	}
	
	/**
	 * @return null
	 */
	@Override
	public Void send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		String requestURL = REQUEST_URI;
		addSessionHeaders(session, ACTION_NAME);
		
		// Nothing in the reply is read, so only exceptions from the send call and cancellation
		// reach the caller.
		InputStream input = send(requestURL);
		if (input != null) {
			input.close();
		}
		
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		return null;
	}
	
//fields:
	private static final String REQUEST_URI = "https://api.cloud.189.cn/userFeedback.action";
	private static final String ACTION_NAME = "userFeedback.action";
};
