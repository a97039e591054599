package com.cn21.ecloud.netapi.request;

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
 * Reads the signed-in user's extended details: nickname, head portrait and the like.
 */
public class GetUserInfoDetailRequest extends ApiRequest {

	public GetUserInfoDetailRequest() {
		super("GET");
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return getUserInfoDetail(session);
	}

	public UserInfoExt getUserInfoDetail(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "getUserInfoExt.action");
		InputStream in = send("https://backend.example/getUserInfoExt.action");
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
