/*
 * Exchanges an access token from an outside provider, along with client and device details, for a
 * session of this service. The constructor puts every value into a GET parameter. send fires the
 * request without session headers, then turns cancellation, an empty reply or a failed parse into
 * exceptions; otherwise it returns the Session parsed from the body.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UserLoginAnalysis;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 根据接入方传递的accessToken获取用户操作凭证request
 */
public class UserLoginByOpen189AccessTokenRequest extends RestfulRequest<Session> {
	
	/** 请求api */
	private static final String ACTION_NAME = "api/loginByOpen189AccessToken.action";
	
	private static final String REQUEST_URI = "https://api.b.cloud.189.cn/api/loginByOpen189AccessToken.action";
	
	/**
	 * @param accessToken 接入方用户操作凭证
	 * @param clientType
	 * 	请求客户端类型。
	 * @param version
	 * 	客户端版本号。
	 * @param clientSn
	 * 	客户端唯一标示。
	 * @param model
	 * 	接入客户端型号。
	 * @param osFamily
	 * 	操作系统类型。
	 * @param osVersion
	 * 	操作系统版本。
	 * @param networkAccessMode
	 * 	网络接入方式。
	 * @param telecomsOperator
	 * 	运营商。
	 * @param channelId
	 * 	渠道号。
	 */
	public UserLoginByOpen189AccessTokenRequest(String accessToken, String clientType, String version, String clientSn, String model,
			String osFamily, String osVersion, String networkAccessMode, String telecomsOperator, String channelId) {
		// All ten arguments are set unconditionally, with no check for empty values.
		super("GET");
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
	public Session send(Session session) throws CorpResponseException, IOException, 
			CancellationException, IllegalArgumentException {
		// No session headers are added here, because this call is the one that obtains the
		// session.
		InputStream is = send(REQUEST_URI);
		
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		if (is == null) {
			throw new CorpResponseException("No response content!");
		}
		
		UserLoginAnalysis analysis = new UserLoginAnalysis();
        Analysis.parser(analysis, is);
        is.close();
        // On failure, the server's error code and message are raised as a CorpResponseException
        // instead of returning a null session.
        if (!analysis.succeeded()) {
			throw new CorpResponseException(analysis._error._code, analysis._error._message);
		}
        
		return analysis.session;
	}
	
}
