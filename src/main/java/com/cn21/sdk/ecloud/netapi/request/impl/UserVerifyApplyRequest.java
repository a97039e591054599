/*
 * Posts a single mobile parameter to the verify-apply action with the session's headers. The reply
 * body is never parsed. send closes any returned stream, then throws CancellationException if the
 * call was cancelled, and otherwise returns null, so success means only that no exception was
 * raised.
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
 * 发送动态密码请求(开放接口)
 */
public class UserVerifyApplyRequest extends RestfulRequest<Void> {
	/**
	 * constant values.
	 */
	private static final String ACTION_NAME = "userVerifyApply.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/userVerifyApply.action";
	
	/**
	 * Constructor.<br />
	 * @param mobile 手机号码
	 */
	public UserVerifyApplyRequest(String mobile) {
		super("POST");
		setRequestParam("mobile", mobile);
	}
	@Override
	public Void send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, 
			CancellationException, IllegalArgumentException {
		// The session is passed to addSessionHeaders, so callers must supply one even though the
		// only parameter is the mobile number.
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream is = send(REQUEST_URI);
		
		if(is != null)
			is.close();
		
		if(mbCancelled)
			throw new CancellationException();
		return null;
	}
}
