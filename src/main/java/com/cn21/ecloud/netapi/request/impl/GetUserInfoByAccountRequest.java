package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.UserInfoExtParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.UserInfoExt;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Reads the public details of another user, found by user id or by account.
 */
public class GetUserInfoByAccountRequest extends ApiRequest {

	public GetUserInfoByAccountRequest(String userId, String account) {
		super("GET");
		if (userId != null) {
			setRequestParam("userId", userId);
		}
		if (account != null) {
			setRequestParam("account", account);
		}
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getUserInfoByAccount(session);
	}

	public UserInfoExt getUserInfoByAccount(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "getUserInfoByAccount.action");
		InputStream in = send("https://backend.example/getUserInfoByAccount.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		UserInfoExtParser handler = new UserInfoExtParser();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.userInfoExt;
	}
}
