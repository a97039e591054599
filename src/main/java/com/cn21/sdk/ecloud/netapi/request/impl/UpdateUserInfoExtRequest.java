/*
 * Sets the account's safe mobile number, verified by a code, and returns the extended user info
 * parsed from the response. The constructor sets both values as POST parameters. send adds the
 * session headers, sends, throws on cancellation or a missing body, parses the body with
 * UserInfoExtAnalysis, and returns the parsed info or throws the server's error code and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UserInfoExtAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UserInfoExt;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 设置安全手机号
 *
 */
public class UpdateUserInfoExtRequest extends RestfulRequest<UserInfoExt> {
	
	private static final String REQUEST_URI = "https://api.cloud.189.cn/updateUserInfoExt.action";
	private static final String ACTION_NAME = "updateUserInfoExt.action";
	/**
	 * 
	 * @param safeMobile 安全手机号码
	 * @param safeMobileVerifyCode 安全手机验证码
	 */
	public UpdateUserInfoExtRequest(String safeMobile, String safeMobileVerifyCode) {
		super("POST");
		// Both values are always set and are not checked here. The number and its verification
		// code are sent together in one request.
		setRequestParam("safeMobile", safeMobile);
		setRequestParam("safeMobileVerifyCode", safeMobileVerifyCode);
	}

	@Override
	public UserInfoExt send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		// Cancellation is tested before the empty-body check, so it takes priority.
		if(mbCancelled)
			throw new CancellationException();
		
		if(null == in)
			throw new ECloudResponseException("No response content!");

		UserInfoExtAnalysis uia = new UserInfoExtAnalysis();
		Analysis.parser(uia, in);
		in.close();
		
		// The stream is closed before this check, and the error fields come from the parsed body.
		if(!uia.succeeded())
			throw new ECloudResponseException(uia._error._code, uia._error._message);
		
		return uia._userinfoext;
	}
}
