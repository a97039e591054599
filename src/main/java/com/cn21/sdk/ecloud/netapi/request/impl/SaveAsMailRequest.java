package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 保存邮箱附件
 *
 */
public class SaveAsMailRequest extends RestfulRequest<Void>{

	private static final String REQUEST_URI = "https://api.cloud.189.cn/saveAsMail.action";
	private static final String ACTION_NAME = "saveAsMail.action";
	/**
	 * 
	 * @param mailId 邮箱ID
	 */
	public SaveAsMailRequest(String mailId) {
		super("POST");
		// The mailId is passed through String.valueOf, so a null mailId is sent as the text
		// "null".
		setRequestParam("mailId", String.valueOf(mailId));
	}

	@Override
	public Void send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		// The returned stream is not read and is closed at once; only errors thrown by the send itself
		// reach the caller.
		InputStream is = send(REQUEST_URI);
		if (is != null)
			is.close();
		
		// Cancellation is still reported even though the response is ignored.
		if(mbCancelled)
			throw new CancellationException();
		
		return null;
	}

}
