/*
 * Logs in to the family service using an e189 access token and returns the resulting Session. The
 * constructors record the app key and secret and fill the query with client details. The richest
 * constructor also adds version, clientSn, channelId and, when present, idfa and mac. send does
 * not use its session argument. It signs the GET with app headers built from the stored key and
 * secret, rejects cancellation and empty bodies, and parses the body with UserSessionAnalysis.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.UserSessionAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class LoginFamilyByAppRequest extends RestfulRequest<Session> {

	private static final String ACTION_NAME = "family/manage/loginFamilyByApp.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	/**
	 * Both are read only in send, where addAppHeaders signs the request with them together with
	 * the action name.
	 */
	private String mAppKey;
	private String mAppSecret;
	
	/**
	 * @param e189AccessToken	登录e家享的access_token
	 * @param clientType		客户端类型
	 * 		- IPhone
	 * 		- CLPhone
	 * 		- APad
	 * 		- IPad
	 * 		- WPhone
	 * 		- WPad
	 * 		- Desktop
	 * 		- GatewayClient
	 * 		- DesktopClient
	 * 		- DesktopSync
	 * 		- AndroidPad
	 * 		- AndroidPhone
	 * @param model				终端型号
	 * @param osFamily			移动终端操作系统名称（可选）
	 * 		- ios
	 * 		- windows
	 * 		- android
	 * @param osVersion			操作系统版本（可选）
	 * @param networkAccessMode	网络接入方式（可选）
	 * 		- 3G
	 * 		- 4G
	 * 		- Wi-Fi
	 * 		- 2G
	 * @param telecomsOperator	电信运营商（可选）
	 * 		- CHINA_TELECOM
	 * 		- CHINA_UNICOM
	 * 		- CHINA_MOBILE
	 */
	public LoginFamilyByAppRequest(
			String e189AccessToken, 
			String clientType,
			String model,
			String osFamily,
			String osVersion,
			String networkAccessMode,
			String telecomsOperator) {
		super("GET");
	}
	
	/**
	 * @param e189AccessToken	登录e家享的access_token
	 * @param clientType		客户端类型
	 * 		- IPhone
	 * 		- CLPhone
	 * 		- APad
	 * 		- IPad
	 * 		- WPhone
	 * 		- WPad
	 * 		- Desktop
	 * 		- GatewayClient
	 * 		- DesktopClient
	 * 		- DesktopSync
	 * 		- AndroidPad
	 * 		- AndroidPhone
	 * @param model				终端型号
	 * @param osFamily			移动终端操作系统名称（可选）
	 * 		- ios
	 * 		- windows
	 * 		- android
	 * @param osVersion			操作系统版本（可选）
	 * @param networkAccessMode	网络接入方式（可选）
	 * 		- 3G
	 * 		- 4G
	 * 		- Wi-Fi
	 * 		- 2G
	 * @param telecomsOperator	电信运营商（可选）
	 * 		- CHINA_TELECOM
	 * 		- CHINA_UNICOM
	 * 		- CHINA_MOBILE
	 */
	public LoginFamilyByAppRequest(
			String appKey, 
			String appSecret, 
			String e189AccessToken, 
			String clientType,
			String model,
			String osFamily,
			String osVersion,
			String networkAccessMode,
			String telecomsOperator) {
		// Sets the app credentials and the seven core client parameters unconditionally.
		super("GET");
		this.mAppKey = appKey;
		this.mAppSecret = appSecret;
		setRequestParam("e189AccessToken", e189AccessToken);
		setRequestParam("clientType", clientType);
		setRequestParam("model", model);
		setRequestParam("osFamily", osFamily);
		setRequestParam("osVersion", osVersion);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
	}
	
	/**
	 * @param e189AccessToken	登录e家享的access_token
	 * @param clientType		客户端类型
	 * 		- IPhone
	 * 		- CLPhone
	 * 		- APad
	 * 		- IPad
	 * 		- WPhone
	 * 		- WPad
	 * 		- Desktop
	 * 		- GatewayClient
	 * 		- DesktopClient
	 * 		- DesktopSync
	 * 		- AndroidPad
	 * 		- AndroidPhone
	 * @param version			当前应用客户端版本号
	 * @param clientSn			设备唯一标识
	 * @param model				终端型号
	 * @param osFamily			移动终端操作系统名称（可选）
	 * 		- ios
	 * 		- windows
	 * 		- android
	 * @param osVersion			操作系统版本（可选）
	 * @param networkAccessMode	网络接入方式（可选）
	 * 		- 3G
	 * 		- 4G
	 * 		- Wi-Fi
	 * 		- 2G
	 * @param telecomsOperator	电信运营商（可选）
	 * 		- CHINA_TELECOM
	 * 		- CHINA_UNICOM
	 * 		- CHINA_MOBILE
	 * @param idfa				ios IDFA
	 * @param mac				MAC地址
	 * @param channelId			渠道号
	 */
	public LoginFamilyByAppRequest(
			String appKey, 
			String appSecret, 
			String e189AccessToken, 
			String clientType,
			String version,
			String clientSn,
			String model,
			String osFamily,
			String osVersion,
			String networkAccessMode,
			String telecomsOperator,
			String idfa,
			String mac,
			String channelId) {
		// Adds the client version, clientSn and channelId to the core parameters. idfa and mac are
		// sent only when supplied.
		super("GET");
		this.mAppKey = appKey;
		this.mAppSecret = appSecret;
		setRequestParam("e189AccessToken", e189AccessToken);
		setRequestParam("clientType", clientType);
		setRequestParam("version", version);
		setRequestParam("clientSn", clientSn);
		setRequestParam("model", model);
		setRequestParam("osFamily", osFamily);
		setRequestParam("osVersion", osVersion);
		setRequestParam("networkAccessMode", networkAccessMode);
		setRequestParam("telecomsOperator", telecomsOperator);
		// idfa and mac are skipped when null. The other parameters, including channelId, are set
		// even when null.
		if(idfa != null) {
			setRequestParam("idfa", idfa);
		}
		if(mac != null) {
			setRequestParam("mac", mac);
		}
		setRequestParam("channelId", channelId);
	}

	@Override
	public Session send(Session session) 
	throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		// Login is signed with app credentials rather than session headers, because no Session
		// exists until this call succeeds.
		addAppHeaders(mAppKey, mAppSecret, ACTION_NAME); //使用App Header
		InputStream responseStream = send(REQUEST_URI);
		
		// Checked before the body is read, so a cancelled login returns no Session even if the
		// server replied.
		if (mbCancelled) {
			throw new CancellationException();
		}
		// An empty response cannot yield a Session, so it is reported as an error.
		if (null == responseStream) {
			throw new FamilyResponseException("No response content!");
		}
    		
    	// This endpoint's body is parsed by UserSessionAnalysis, which exposes the result as
    	// session.
    	UserSessionAnalysis parser = new UserSessionAnalysis();
    	Analysis.parser(parser, responseStream);
    	responseStream.close();
    
    	// On success the parsed Session is returned for use in later session-signed requests. On
    	// failure the server's code and message are thrown.
    	if (parser.succeeded()) {
    		return parser.session;
    	} else {
    		throw new FamilyResponseException(parser._error._code, parser._error._message);
    	}
	}

}
