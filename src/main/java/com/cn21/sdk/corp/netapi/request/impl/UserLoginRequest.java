/*
 * Logs a user in with a login name and password plus client and device details, and returns the
 * Session parsed from the reply. The constructor builds everything up front: the query parameters,
 * an optional app signature and a Date header. send then only fires the request and checks for
 * cancellation, empty content and the parsed result.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.corp.netapi.CorpConfig;
import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UserLoginAnalysis;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;
import com.cn21.sdk.corp.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.CancellationException;

public class UserLoginRequest extends RestfulRequest<Session> {
	
	/** 请求api */
	private static final String ACTION_NAME = "api/userLogin.action";
	
	private static final String REQUEST_URI = "https://api.b.cloud.189.cn/api/userLogin.action";
	
	public UserLoginRequest(String loginName, String password, String clientType, String version, String clientSn, String model,
			String osFamily, String osVersion, String networkAccessMode, String telecomsOperator, String channelId, String android64Id, String mac) {
		super("GET");
		setRequestParam("loginName", loginName);
		setRequestParam("password", password);
		setRequestParam("clientType", clientType);
		setRequestParam("version", version);
		setRequestParam("clientSn", clientSn);
		setRequestParam("model", model);
		setRequestParam("osFamily", osFamily);
		setRequestParam("osVersion", osVersion);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
		setRequestParam("channelId", channelId);
		// The device id is sent under the name "idfa". It and the MAC are added only when they are
		// non-empty.
		if(!TextUtils.isEmpty(android64Id)) setRequestParam("idfa", android64Id);
		if(!TextUtils.isEmpty(mac))         setRequestParam("mac", mac);
		
		String appKey = CorpConfig.AppKey;
		String appSecret = CorpConfig.AppSecret;
		// A single timestamp feeds both the signature and the Date header, so the two always
		// agree.
		String dateString = new Date().toGMTString();
		// The signature headers are added only when both the app key and the secret are
		// configured. The Date header is set either way.
		if (appKey != null && appSecret != null) {
			setHeader("AppKey", appKey);
			setHeader("AppSignature", HelperUtil.getAppSignature(appKey, appSecret, loginName, password, dateString));
		}
		
		setHeader("Date", dateString);
		
	}

	@Override
	public Session send(Session session) throws CorpResponseException, IOException, 
			CancellationException, IllegalArgumentException {
		InputStream is = send(REQUEST_URI);
		
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		// Cancellation is checked before the empty-reply check, so a cancelled login throws
		// CancellationException rather than a response error.
		if (is == null) {
			throw new CorpResponseException("No response content!");
		}
		
		UserLoginAnalysis analysis = new UserLoginAnalysis();
        Analysis.parser(analysis, is);
        is.close();
        if (!analysis.succeeded()) {
			throw new CorpResponseException(analysis._error._code, analysis._error._message);
		}
        
		return analysis.session;
	}
	
}
