/*
 * Obtains an AccessTokenBean from the front-end token endpoint, offering one method for each way
 * of proving identity. Every method builds a fresh AccessTokenRequest from the app key and secret
 * fixed at construction, sets one grant on it, and sends it through the inherited send. Server
 * failures surface as ECloudResponseException, and transport errors as IOException. Apart from the
 * key, the secret and the timeout params, nothing is kept between calls, so the methods may be
 * called in any order.
 */
package com.cn21.sdk.ecloud.netapi.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.FrontendService;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;
import com.cn21.sdk.ecloud.netapi.request.impl.AccessTokenRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 与前端接口相关的服务接口的实现
 */
public final class FrontendServiceAgent extends AbstractECloudService<BasicServiceParams>
		implements FrontendService {
	
	/**
	 * Passed into every token request for the lifetime of the agent; both stay null when the
	 * no-argument constructor is used.
	 */
	private String mAppKey;
	private String mAppSecret;

	private static final int DEFAULT_CONN_TIME_OUT =ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT =ECloudConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT =ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

	public FrontendServiceAgent() {
		this(null, null);
	}

	/**
	 * Timeouts are applied to the client before the first request is sent.
	 */
	public FrontendServiceAgent(String appKey, String appSecret) {
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT); // Default Connection Time out.
		mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT); // Default Send Time out.
		mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT); // Default Recv Time out.
		applyServiceParams(mParams);

		mAppKey = appKey;
		mAppSecret = appSecret;
	}

	@Override
	public AccessTokenBean getAccessTokenByPassword(String userName,
			String password) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		
		// A new request per call, so grants from earlier calls never carry over.
		AccessTokenRequest req = new AccessTokenRequest(mAppKey, mAppSecret);
		req.setGrantByPassword(userName, password);
		return send(req, null);
	}

	@Override
	public AccessTokenBean getAccessTokenByAuthCode(String authCode)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException {
		
		AccessTokenRequest req = new AccessTokenRequest(mAppKey, mAppSecret);
		req.setGrantByAuthCode(authCode);
		return send(req, null);
	}

	@Override
	public AccessTokenBean getAccessTokenBy189Passport(String passportToken)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException {
		
		// Trades a passport token issued elsewhere for an access token, through the same request
		// type.
		AccessTokenRequest req = new AccessTokenRequest(mAppKey, mAppSecret);
		req.setGrantBy189Passport(passportToken);
		return send(req, null);
	}

	@Override
	public AccessTokenBean getAccessTokenBye189AccessToken(
            String oauthAccessToken) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException {

		AccessTokenRequest req = new AccessTokenRequest(mAppKey, mAppSecret);
		req.setGrantBye189AccessToken(oauthAccessToken);
		return send(req, null);
	}
	
	@Override
	public AccessTokenBean getAccessTokenByRefreshToken(
            String reshreshToken) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException {

		// Exchanges a refresh token for a new access token; the argument is passed on unchanged.
		AccessTokenRequest req = new AccessTokenRequest(mAppKey, mAppSecret);
		req.setGrantByRefreshToken(reshreshToken);
		return send(req, null);
	}
	
	@Override
	public AccessTokenBean getAccessTokenByDeviceToken(
            String deviceToken) throws ECloudResponseException,
            ClientProtocolException, IOException, CancellationException {

		AccessTokenRequest req = new AccessTokenRequest(mAppKey, mAppSecret);
		// Exchanges a device token for an access token, through the same request and send path.
		req.setGrantByDeviceToken(deviceToken);
		return send(req, null);
	}

	@Override
	public AccessTokenBean getAccessTokenBy189IMSI(String mMD5)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException {

		AccessTokenRequest req = new AccessTokenRequest(mAppKey, mAppSecret);
		// The argument goes to the IMSI grant as given, with no hashing or checks here.
		req.setGrantByIMSI(mMD5);
		return send(req, null);
	}

}
