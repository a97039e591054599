package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenFailBean;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.cn21.sdk.ecloud.netapi.util.HelperUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取访问令牌: exchanges one grant (password, authorization code, 189 passport, e189 access token,
 * refresh token, device token or IMSI) for an access token. The call is signed with the app's key
 * and secret, when given, over the app key and a timestamp. The answer is JSON: the token fields of
 * AccessTokenBean, or {@code success:false} with {@code errormsg}.
 */
public final class AccessTokenRequest extends RestfulRequest<AccessTokenBean> {

	private static final String ACTION_NAME = "accessToken.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public AccessTokenRequest(String appKey, String appSecret) {
		super("POST");
		if (appKey != null && appSecret != null) {
			long timestamp = System.currentTimeMillis();
			setRequestParam("appKey", appKey);
			setRequestParam("timestamp", String.valueOf(timestamp));
			setRequestParam("appSignature", HelperUtil.getAppSignature(appKey, appSecret, timestamp));
		}
	}

	public void setGrantByPassword(String userName, String password) {
		setRequestParam("grantType", "password");
		setRequestParam("userName", userName);
		setRequestParam("password", password);
	}

	public void setGrantByAuthCode(String authCode) {
		setRequestParam("grantType", "authorization_code");
		setRequestParam("code", authCode);
	}

	public void setGrantBy189Passport(String passportToken) {
		setRequestParam("grantType", "189passport");
		setRequestParam("passportToken", passportToken);
	}

	public void setGrantBye189AccessToken(String e189AccessToken) {
		setRequestParam("grantType", "e189AccessToken");
		setRequestParam("e189AccessToken", e189AccessToken);
	}

	public void setGrantByRefreshToken(String refreshToken) {
		setRequestParam("grantType", "refresh_token");
		setRequestParam("refreshToken", refreshToken);
	}

	public void setGrantByDeviceToken(String deviceToken) {
		setRequestParam("grantType", "deviceToken");
		setRequestParam("deviceToken", deviceToken);
	}

	public void setGrantByIMSI(String imsiMd5) {
		setRequestParam("grantType", "imsi");
		setRequestParam("imsi", imsiMd5);
	}

	@Override
	public AccessTokenBean send(Session session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		InputStream in = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		String json = inputStream2String(in);

		Gson gson = new Gson();
		try {
			AccessTokenBean token = gson.fromJson(json, AccessTokenBean.class);
			if (token != null && !TextUtils.isEmpty(token.accessToken)) {
				return token;
			}
			AccessTokenFailBean fail = gson.fromJson(json, AccessTokenFailBean.class);
			String message = fail == null || TextUtils.isEmpty(fail.errormsg) ? "No access token in response!" : fail.errormsg;
			throw new ECloudResponseException(message);
		} catch (JsonParseException e) {
			throw new ECloudResponseException("Response parse error: " + e.getMessage());
		}
	}
}
