/*
 * Logs in with a mobile number and a one-time dynamic password, returning the LoginInfo parsed
 * from the reply. Unlike the session-based requests, it signs with app headers built from an app
 * key and secret, and send never reads its Session argument. A missing body, or a failure marked
 * by LoginInfoAnalysis, ends in FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.LoginInfoAnalysis;
import com.cn21.sdk.family.netapi.bean.LoginInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class DynamicPwdLoginRequest extends RestfulRequest<LoginInfo> {
	private static final String REQUEST_URI = 
			"https://api.cloud.189.cn/family/manage/dynamicPwdLogin.action";
	private static final String ACTION_NAME = "family/manage/dynamicPwdLogin.action";
	/**
	 * The app key and secret are held until send, where they feed addAppHeaders together with
	 * ACTION_NAME.
	 */
	private String mAppKey;
	private String mAppSecret;

	public DynamicPwdLoginRequest(String appKey, String appSecret, String mobile, String dynamicPwd) {
		super("GET");
		this.mAppKey = appKey;
		this.mAppSecret = appSecret;
		setRequestParam("mobile", mobile);
		// The credentials travel as query parameters of this GET request.
		setRequestParam("dynamicPwd", dynamicPwd);
	}

	public LoginInfo send(Session session) throws FamilyResponseException, 
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		// App headers take the place of the session headers used by the other requests.
		addAppHeaders(mAppKey, mAppSecret, ACTION_NAME);

		InputStream is = send(REQUEST_URI);
		if (mbCancelled)
			throw new CancellationException();

		if (is == null) {
			throw new FamilyResponseException("No response content!");
		} else {
			LoginInfoAnalysis loginInfoAnalysis = new LoginInfoAnalysis();
			Analysis.parser(loginInfoAnalysis, is);
			is.close();

			// A failure reported in the parsed reply becomes a FamilyResponseException with its
			// code and message; otherwise the parsed LoginInfo is returned.
			if(!loginInfoAnalysis.succeeded())
				throw new FamilyResponseException(loginInfoAnalysis._error._code, loginInfoAnalysis._error._message);

			return loginInfoAnalysis.loginInfo;
		}
	}
}
