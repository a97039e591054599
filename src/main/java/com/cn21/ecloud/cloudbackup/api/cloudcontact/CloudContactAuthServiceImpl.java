/*
 * Obtains and announces contact-service sessions over HTTPS POST. Each token request builds form
 * parameters with the app key, a grant type, a timestamp and a signature over app key and
 * timestamp, posts them to getAccessToken.do through the shared SimpleHttpClient, and lets
 * CloudContactLoginResponseParser turn the reply into a CloudContactSession; any other parser
 * result raises a RuntimeException. notifyUserLogin posts unsigned parameters to
 * userLoginNotify.do and raises only when its parser reports a CloudContactError. App key and
 * secrets are read from ApiEnvironment on every call, and the one lazily created instance shares
 * its date formatter across all calls.
 */
package com.cn21.ecloud.cloudbackup.api.cloudcontact;

import android.util.Base64;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.http.SimpleHttpClient;
import com.cn21.ecloud.cloudbackup.api.util.Assert;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 云通讯录鉴权Service实现
 * 
 */
public class CloudContactAuthServiceImpl implements CloudContactAuthService {

	private final static String PARAM_APP_KEY = "appKey";

	private final static String PARAM_GRANT_TYPE = "grantType";

	private final static String VALUE_GRANT_TYPE_CODE = "authorization_code";

	private final static String VALUE_GRANT_TYPE_PASSWORD = "password";

	private final static String PARAM_CODE = "code";

	private final static String PARAM_ACCOUNT_NAME = "accountName";

	private final static String PARAM_PASSWORD = "password";

	private final static String PARAM_TIMESTAMP = "timestamp";

	private final static String PARAM_APP_SIGNATURE = "appSignature";

	private final static String AUTH_URL_SUFFIX = "getAccessToken.do";
	
	private final static String NOTIFY_URL_SUFFIX = "userLoginNotify.do";
	
	private final static String PARAM_ACCESS_TOKEN = "accessToken";

	/**
	 * Set only by singleInstance; the private constructor leaves that method as the only way to
	 * get an instance.
	 */
	private static CloudContactAuthServiceImpl instance;

	/**
	 * Built once in the constructor and reused for every timestamp this instance produces.
	 */
	private DateFormat formatter; 


	private CloudContactAuthServiceImpl() {
		formatter = new SimpleDateFormat ("yyyyMMddHHmmss", Locale.US);
	}

	/**
	 * Gives the current device time as a 14-digit yyyyMMddHHmmss string in the default time zone;
	 * Locale.US keeps the digits ASCII.
	 */
	private String currentTimestamp() {
		return formatter.format(new Date());
	}

	/**
	 * 生成签名
	 * 
	 * @param appKey	AppKey
	 * @param timestamp	时间戳
	 * @param appSecret	AppSecret
	 * @return 			Hash值
	 */
	private String generateAppSignature(String appKey, String timestamp, String appSecret) {
		// The signed text covers only appKey and timestamp, e.g.
		// "appKey=K&timestamp=20240305090701"; grant type, code and credentials are not part of
		// the signature.
		String msgToHash = PARAM_APP_KEY + "=" + appKey + "&" + PARAM_TIMESTAMP + "=" + timestamp;
		// The app secret is handed to HashUtils together with the message, and the resulting SHA-1
		// bytes are sent as a hex string.
		return HashUtils.toHexString(HashUtils.getSha1Hash(msgToHash, appSecret));
	}
	
	/**
	 * 用网盘AccessToken生成授权码
	 */
	private String getAuthorizationCode(String accessToken) {
		String code = null;
		// Joins the literal prefix, the cloud-drive token and the cloud-drive app secret, not the
		// contact app secret, with colons.
		String orgCode = "ecloudToken:" + accessToken + ":" + ApiEnvironment.getCloudSecret().getCloudAppSecret();
		try {
			// Base64.DEFAULT wraps its output and ends it with a newline, which URL encoding turns
			// into %0A; if UTF-8 is unsupported the exception is logged and null is returned to
			// the caller.
			code = URLEncoder.encode(Base64.encodeToString(orgCode.getBytes(), Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			CommonUtils.logException(e);
		}
		return code;
	}

	/**
	 * 单例模式取得实例
	 * 
	 * @return	{@link CloudContactAuthService}的实例
	 */
	public static synchronized CloudContactAuthService singleInstance() {
		// The check runs under the class lock, so concurrent first calls still create only one
		// instance.
		if (instance == null) {
			instance = new CloudContactAuthServiceImpl();
		}
		return instance;
	}

	@Override
	public CloudContactSession getAccessTokenByAuthorizationCode(String code) {
		// The timestamp is taken once so the value that is signed is the same value that is sent.
		String timestamp = currentTimestamp();
		String appKey = ApiEnvironment.getCloudSecret().getCloudContactAppKey();
		String appSecret = ApiEnvironment.getCloudSecret().getCloudContactAppSecret();
		String appSign = generateAppSignature(appKey, timestamp, appSecret);

		// Five parameters are added; 6 is only the initial list capacity.
		List<NameValuePair> params = new ArrayList<NameValuePair>(6);
		params.add(new BasicNameValuePair(PARAM_APP_KEY, appKey));
		params.add(new BasicNameValuePair(PARAM_GRANT_TYPE, VALUE_GRANT_TYPE_CODE));
		params.add(new BasicNameValuePair(PARAM_TIMESTAMP, timestamp));
		params.add(new BasicNameValuePair(PARAM_CODE, code));
		params.add(new BasicNameValuePair(PARAM_APP_SIGNATURE, appSign));

		URI uri = null;
		try {
			// Host, port and the path prefix plus suffix give the same endpoint used by every
			// token request.
			uri = URIUtils.createURI(CloudContactConstants.SERVER_SCHEME, 
					CloudContactConstants.SERVER_HOST, CloudContactConstants.SERVER_PORT, 
					CloudContactConstants.SERVER_PATH_PREFIX + AUTH_URL_SUFFIX, null, null);
		} catch (URISyntaxException e) {
		}

		// The parser yields a session, a CloudContactError or null, and only a session is accepted
		// below.
		Object response = SimpleHttpClient.singleInstance().post(uri, null, params, null, new CloudContactLoginResponseParser());

		if (response instanceof CloudContactSession) {
			return (CloudContactSession) response;
		} else {
			// Both a server error and an unparsable reply end here, so the caller never sees the
			// server's result code.
			throw new RuntimeException("无法获取云通讯录AccessToken");
		}
	}

	@Override
	public CloudContactSession getAccessTokenByPassword(String accountName, String password) {

		// These checks run before a timestamp or signature is made, so no request is built for
		// empty credentials.
		Assert.notEmpty(accountName,"用户名不能为空");
		Assert.notEmpty(password,"密码不能为空");

		String timestamp = currentTimestamp();
		String appKey = ApiEnvironment.getCloudSecret().getCloudContactAppKey();
		String appSecret = ApiEnvironment.getCloudSecret().getCloudContactAppSecret();
		String appSign = generateAppSignature(appKey, timestamp, appSecret);

		List<NameValuePair> params = new ArrayList<NameValuePair>(6);
		params.add(new BasicNameValuePair(PARAM_APP_KEY, appKey));
		// The password grant sends the account name and password as plain form fields next to the
		// signature.
		params.add(new BasicNameValuePair(PARAM_GRANT_TYPE, VALUE_GRANT_TYPE_PASSWORD));
		params.add(new BasicNameValuePair(PARAM_TIMESTAMP, timestamp));
		params.add(new BasicNameValuePair(PARAM_ACCOUNT_NAME, accountName));
		params.add(new BasicNameValuePair(PARAM_PASSWORD, password));
		params.add(new BasicNameValuePair(PARAM_APP_SIGNATURE, appSign));

		URI uri = null;
		try {
			uri = URIUtils.createURI(CloudContactConstants.SERVER_SCHEME, 
					CloudContactConstants.SERVER_HOST, CloudContactConstants.SERVER_PORT, 
					CloudContactConstants.SERVER_PATH_PREFIX + AUTH_URL_SUFFIX, null, null);
		} catch (URISyntaxException e) {
		}

		Object response = SimpleHttpClient.singleInstance().post(uri, null, params, null, new CloudContactLoginResponseParser());

		if (response instanceof CloudContactSession) {
			return (CloudContactSession) response;
		} else {
			throw new RuntimeException("无法获取云通讯录AccessToken");
		}
	}

	@Override
	public void notifyUserLogin(String accountName, CloudContactSession session) {

		Assert.notEmpty(accountName, "用户名不能为空");
		Assert.notNull(session, "云通讯录会话不能为空");

		String appKey = ApiEnvironment.getCloudSecret().getCloudContactAppKey();
		// The session must come from one of the token methods first; its access token identifies
		// the login being announced.
		String accessToken = session.getAccessToken();

		// No timestamp or signature is sent with the notification.
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair(PARAM_APP_KEY, appKey));
		params.add(new BasicNameValuePair(PARAM_ACCESS_TOKEN, accessToken));
		params.add(new BasicNameValuePair(PARAM_ACCOUNT_NAME, accountName));

		URI uri = null;
		try {
			uri = URIUtils.createURI(CloudContactConstants.SERVER_SCHEME, 
					CloudContactConstants.SERVER_HOST, CloudContactConstants.SERVER_PORT, 
					CloudContactConstants.SERVER_PATH_PREFIX + NOTIFY_URL_SUFFIX, null, null);
		} catch (URISyntaxException e) {
		}

		Object response = SimpleHttpClient.singleInstance().post(uri, null, params, null,
				new CloudContactNotifyResponseParser());

		// A null result, from an empty body, a non-JSON body or a result of 0, counts as success;
		// only a CloudContactError raises.
		if (response instanceof CloudContactError) {
			throw new RuntimeException("无法通知天翼云通讯录用户登录：" + response.toString());
		}
	}

	@Override
	public CloudContactSession getCloudContactSessionByCloudAccessToken(
			String accountName, String accessToken) {
		Assert.notEmpty(accountName, "账号名不能为空");
		Assert.notEmpty(accessToken, "AccessToken不能为空");
		
		String timestamp = currentTimestamp();
		String appKey = ApiEnvironment.getCloudSecret().getCloudContactAppKey();
		String appSecret = ApiEnvironment.getCloudSecret().getCloudContactAppSecret();
		String appSign = generateAppSignature(appKey, timestamp, appSecret);

		List<NameValuePair> params = new ArrayList<NameValuePair>(6);
		params.add(new BasicNameValuePair(PARAM_APP_KEY, appKey));
		// Uses the authorization_code grant like the first method, but adds the account name and
		// derives the code from the cloud-drive token.
		params.add(new BasicNameValuePair(PARAM_GRANT_TYPE, VALUE_GRANT_TYPE_CODE));
		params.add(new BasicNameValuePair(PARAM_TIMESTAMP, timestamp));
		params.add(new BasicNameValuePair(PARAM_ACCOUNT_NAME, accountName));
		// The code is built after signing and is not covered by the signature.
		params.add(new BasicNameValuePair(PARAM_CODE, getAuthorizationCode(accessToken)));
		params.add(new BasicNameValuePair(PARAM_APP_SIGNATURE, appSign));

		URI uri = null;
		try {
			uri = URIUtils.createURI(CloudContactConstants.SERVER_SCHEME, 
					CloudContactConstants.SERVER_HOST, CloudContactConstants.SERVER_PORT, 
					CloudContactConstants.SERVER_PATH_PREFIX + AUTH_URL_SUFFIX, null, null);
		} catch (URISyntaxException e) {
		}

		Object response = SimpleHttpClient.singleInstance().post(uri, null, params, null, new CloudContactLoginResponseParser());


		if (response instanceof CloudContactSession) {
			return (CloudContactSession) response;
		} else {
			// Only this token method writes the failed URI to the log file before throwing.
			Logger2.write2File(this.getClass().getName(), "Send Post: " + uri.toString() + " failed. 无法获取云通讯录AccessToken", Logger2.LOG_FILE);
			throw new RuntimeException("无法获取云通讯录AccessToken");
		}
	}
}
