/*
 * Posts a mobile number to userVerifyApply.action with session URL parameters and returns nothing.
 * userVerifyApply closes any response stream unread and then throws CancellationException if the
 * request was cancelled. The body is never parsed, so its content does not affect the result.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class UserVerifyApply extends ApiRequest{
	public UserVerifyApply(String mobile){
		super("POST");
		
		setRequestParam("mobile", mobile);
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return userVerifyApply(session);
	}
	
	public Void userVerifyApply(ApiSession session) throws ECloudResponseException, ClientProtocolException,IOException, CancellationException, IllegalArgumentException
	{
		
		//为http Request加上认证信息
		addUrlParam(session, "userVerifyApply.action");
		//发送
		InputStream sr = send("https://service.example/userVerifyApply.action");
		
		// Closing precedes the cancel check, so the stream is released on both the normal and the
		// cancelled path.
		if(sr != null){
			sr.close();
		}
		
		if(mbCancelled){
			throw new CancellationException();
		}
		
		return null;
	}
}
