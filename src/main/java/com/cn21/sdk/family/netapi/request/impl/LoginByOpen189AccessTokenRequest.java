/*
 * Signs in with an Open189 access token and returns the Session the server issues. No existing
 * session is needed: send ignores its session argument and signs the GET with app-key headers
 * instead. The constructor stores the key and secret and sets all ten client-description
 * parameters at once. UserLoginAnalysis parses the body, and its _seesion becomes the result.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.UserLoginAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class LoginByOpen189AccessTokenRequest extends RestfulRequest<Session> {
	
	private static final String ACTION_NAME = "family/manage/loginByOpen189AccessToken.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	/**
	 * The key and secret are kept until send, because the app headers are added when the request
	 * is performed, not when it is built.
	 */
	private String mAppKey;
	private String mAppSecret;
	
	
	public LoginByOpen189AccessTokenRequest(
			String appKey, 
			String appSecret, 
			String accessToken,
			String clientType,
			String version,
			String clientSn,
			String model,
			String osFamily,
			String osVersion,
			String networkAccessMode,
			String telecomsOperator,
			String channelId) {
		super("GET");
		this.mAppKey = appKey;
		this.mAppSecret = appSecret;
		
		// Every parameter here is set unconditionally, including optional ones passed as null.
		setRequestParam("accessToken", accessToken);
		setRequestParam("clientType", clientType);
		setRequestParam("version", version);
		setRequestParam("clientSn", clientSn);
		setRequestParam("model", model);
		setRequestParam("osFamily", osFamily);
		setRequestParam("osVersion", osVersion);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
		setRequestParam("channelId", channelId);
	}


	@Override
	public Session send(Session session) 
	throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		// Unlike the session-backed requests, this call is signed with the app credentials, which
		// lets it run before any Session exists.
		addAppHeaders(mAppKey, mAppSecret, ACTION_NAME); //使用App Header
		InputStream responseStream = send(REQUEST_URI);
		
		// Cancellation aborts before any parsing, so no Session is returned.
		if (mbCancelled) {
			throw new CancellationException();
		}
		// A missing body is an error, because the Session is built from it.
		if (null == responseStream) {
			throw new FamilyResponseException("No response content!");
		}
    		
    	UserLoginAnalysis parser = new UserLoginAnalysis();
    	Analysis.parser(parser, responseStream);
    	responseStream.close();
    
    	// On success the Session built by UserLoginAnalysis is returned. Otherwise the server's
    	// error code and message are thrown.
    	if (parser.succeeded()) {
    		return parser._seesion;
    	} else {
    		throw new FamilyResponseException(parser._error._code, parser._error._message);
    	}
	}

}
