package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Calls made before a session exists: getting an access token with one of the grants.
 */
public interface FrontendService extends ECloudService<BasicServiceParams> {

	AccessTokenBean getAccessTokenByPassword(String userName, String password)
			throws ECloudResponseException, ClientProtocolException, IOException, CancellationException;

	AccessTokenBean getAccessTokenByAuthCode(String authCode)
			throws ECloudResponseException, ClientProtocolException, IOException, CancellationException;

	AccessTokenBean getAccessTokenBy189Passport(String passportToken)
			throws ECloudResponseException, ClientProtocolException, IOException, CancellationException;

	AccessTokenBean getAccessTokenBye189AccessToken(String oauthAccessToken)
			throws ECloudResponseException, ClientProtocolException, IOException, CancellationException;

	AccessTokenBean getAccessTokenByRefreshToken(String refreshToken)
			throws ECloudResponseException, ClientProtocolException, IOException, CancellationException;

	AccessTokenBean getAccessTokenByDeviceToken(String deviceToken)
			throws ECloudResponseException, ClientProtocolException, IOException, CancellationException;

	AccessTokenBean getAccessTokenBy189IMSI(String imsiMd5)
			throws ECloudResponseException, ClientProtocolException, IOException, CancellationException;
}
