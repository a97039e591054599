package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.UserInfoParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Reads the signed-in user's account: capacity, space available and upload limits.
 */
public class GetUserInfoRequest2 extends ApiRequest {

	public GetUserInfoRequest2() {
		super("GET");
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getUserInfo(session);
	}

	public UserInfo getUserInfo(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "getUserInfo.action");
		InputStream in = send("https://backend.example/getUserInfo.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		UserInfoParser handler = new UserInfoParser();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.userInfo;
	}
}
