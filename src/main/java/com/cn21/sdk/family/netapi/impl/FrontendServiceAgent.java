/*
 * Turns each FrontendService call into a request object and hands it to the inherited send method
 * with a null second argument, returning whatever send yields for that request type. The
 * constructor fills a BasicServiceParams with the FamilyConfig default timeouts and applies it
 * before any request is built. It also stores the app key and secret that nearly every request
 * receives as its first two arguments. The only shared state is those params and credentials, so
 * after construction the methods can be called in any order.
 */
package com.cn21.sdk.family.netapi.impl;

import android.graphics.Bitmap;

import com.cn21.sdk.family.netapi.FamilyConfig;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.IpTvInfo;
import com.cn21.sdk.family.netapi.bean.LoginInfo;
import com.cn21.sdk.family.netapi.bean.MsgTagsResult;
import com.cn21.sdk.family.netapi.bean.QrCode;
import com.cn21.sdk.family.netapi.bean.QrCodeLoginResult;
import com.cn21.sdk.family.netapi.bean.ZhUserInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;
import com.cn21.sdk.family.netapi.request.impl.DynamicPwdLoginRequest;
import com.cn21.sdk.family.netapi.request.impl.GenerateQrCodeImgRequest;
import com.cn21.sdk.family.netapi.request.impl.GetDynamicPwdRequest;
import com.cn21.sdk.family.netapi.request.impl.GetIpTvInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.GetMessageLabelRequest;
import com.cn21.sdk.family.netapi.request.impl.GetQrCodeUUIDRequest;
import com.cn21.sdk.family.netapi.request.impl.GetZhUserInfoRequest;
import com.cn21.sdk.family.netapi.request.impl.LoginByOpen189AccessTokenRequest;
import com.cn21.sdk.family.netapi.request.impl.LoginFamilyByAppRequest;
import com.cn21.sdk.family.netapi.request.impl.LoginFamilyRequest;
import com.cn21.sdk.family.netapi.request.impl.QrCodeLoginResultRequest;
import com.cn21.sdk.family.netapi.service.FrontendService;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 前置后台接口的代理类。<br/>
 *
 */
public class FrontendServiceAgent extends AbstractService<BasicServiceParams> implements FrontendService {
	
	/**
	 * Used only in the constructor to seed the default connection, send and receive timeouts;
	 * changing FamilyConfig changes every agent built afterwards.
	 */
	private static final int DEFAULT_CONN_TIME_OUT = FamilyConfig.DEFAULT_CONNECTION_TIMEOUT;
	private static final int DEFAULT_SEND_TIME_OUT = FamilyConfig.DEFAULT_SEND_TIMEOUT;
	private static final int DEFAULT_RECV_TIME_OUT = FamilyConfig.DEFAULT_RECEIVE_TIMEOUT;

   /**
    * Passed together with mAppSecret to every request here except GetMessageLabelRequest; both
    * stay null when the no-argument constructor is used.
    */
   private String mAppKey;
   private String mAppSecret;


	/**
	 * Delegates with null key and secret, so every request built later carries nulls for both; how
	 * a request treats them is left to the request classes.
	 */
	public FrontendServiceAgent() {
        this(null, null);

    }
	
	 public FrontendServiceAgent(String appKey, String appSecret) {
	        // The defaults are set on mParams before applyServiceParams, so the params applied
	        // already carry the FamilyConfig timeouts; applying first would pass params without
	        // them.
	        this.mParams = new BasicServiceParams();
	        this.mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
	        this.mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
	        this.mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);
	        this.applyServiceParams(mParams);

	        // Stored after the params are applied and never reassigned, so one agent always signs
	        // its requests with the same key and secret.
	        this.mAppKey = appKey;
	        this.mAppSecret = appSecret;
	    }

	@Override
	public LoginInfo dynamicPwdLogin(String userName, String dynamicPwd)
			throws FamilyResponseException, IOException,
			CancellationException {
		// The result type of send follows the request, so this call yields a LoginInfo without a
		// cast.
		DynamicPwdLoginRequest r = new DynamicPwdLoginRequest(mAppKey, mAppSecret, userName, dynamicPwd);
		return this.send(r, null);
	}

	@Override
	public Bitmap generateQrcodeImg(String url, String channel, String devId,
			String accessToken, String username, String nickname,
			String source, String connectorid, String formateq,
			String imei, String os, String clientSn)
					throws FamilyResponseException, IOException,
					CancellationException {
		// Twelve String arguments are forwarded positionally, so swapping two of them still
		// compiles; the order must match the GenerateQrCodeImgRequest constructor.
		GenerateQrCodeImgRequest r = new GenerateQrCodeImgRequest(mAppKey, mAppSecret, url, channel, devId,
                accessToken, username, nickname, source, connectorid, formateq, imei, os, clientSn);
        return this.send(r, null);
	}

	@Override
	public void getDynamicPwd(String phone) throws FamilyResponseException,
			IOException, CancellationException {
		// The value send returns is ignored, so the caller only learns whether the request failed,
		// through the declared exceptions.
		GetDynamicPwdRequest r = new GetDynamicPwdRequest(mAppKey, mAppSecret, phone);
		 this.send(r, null);
	}

	@Override
	public IpTvInfo getIpTvInfo(String accessToken, String phone)
			throws FamilyResponseException, IOException,
			CancellationException {
		GetIpTvInfoRequest r = new GetIpTvInfoRequest(mAppKey, mAppSecret, accessToken, phone);
        return this.send(r, null);
	}

	@Override
	public MsgTagsResult getMessageLabel(String messageDimension)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException {
		// The only request in this class built without the app key and secret; it receives just
		// the message dimension.
		GetMessageLabelRequest r = new GetMessageLabelRequest(messageDimension);
		return this.send(r, null);
	}

	@Override
	public QrCodeLoginResult getQrCodeLoginResult(String url, String channel,
			String devId, String snsId, String username, String accesstoken,
			String appName, String isFamily, String imei, String os,
			String clientSn, String uuid) throws FamilyResponseException,
			IOException, CancellationException {
		// Fourteen String arguments in a row, key and secret first, then the caller's values in
		// declaration order; a misordered argument is not caught by the compiler.
		QrCodeLoginResultRequest r = new QrCodeLoginResultRequest(mAppKey, mAppSecret, url, channel, devId,
                snsId, username, accesstoken, appName, isFamily, imei, os, clientSn, uuid);
        return this.send(r, null);
	}

	@Override
	public QrCode getQrCodeUUID(String url, String channel, String devId,
			String eq, String imei, String os, String formateq,
			String fetchType, String fetchParams, String cardKey,
			String clientSn) throws FamilyResponseException, IOException,
			CancellationException {
		// As with the other QR-code calls, every value is a String forwarded in the same order it
		// is declared, behind the key and secret.
		GetQrCodeUUIDRequest r = new GetQrCodeUUIDRequest(mAppKey, mAppSecret, url, channel, devId, eq, imei, os, formateq,
                fetchType, fetchParams, cardKey, clientSn);
        return this.send(r, null);
	}

	@Override
	public ZhUserInfo getZhUserInfo(String accessToken)
			throws FamilyResponseException, IOException,
			CancellationException {
		GetZhUserInfoRequest r = new GetZhUserInfoRequest(mAppKey, mAppSecret, accessToken);
        return this.send(r, null);
	}

	@Override
	public Session loginByOpen189AccessToken(String userName,
			String openAccessToken, String refreshToken, String clientSn
			, String ccNumberMd5
			, String clientVersion
			, String externalCard
			, String communityID
			, String os
			, String imei)
					throws FamilyResponseException, ClientProtocolException,
					IOException, CancellationException {
		// Besides the open access token and refresh token, the client and device fields are
		// forwarded unchanged, and the resulting Session is returned as send produces it.
		LoginByOpen189AccessTokenRequest r = new LoginByOpen189AccessTokenRequest(mAppKey, mAppSecret, userName,
				openAccessToken, refreshToken, clientSn, ccNumberMd5, clientVersion, externalCard, communityID, os, imei);
		 return this.send(r, null);
	}

	@Override
	public Session loginFamily(String loginName, String userId, String familyId
			, String ageGroup, String clientType, String clientSn
			, String ccNumberMd5)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException {
		// Shorter overload: only the seven caller values reach LoginFamilyRequest, using its
		// constructor without the client version, external card, community, os and imei fields.
		LoginFamilyRequest r = new LoginFamilyRequest(mAppKey, mAppSecret, loginName, userId,
				familyId, ageGroup, clientType, clientSn, ccNumberMd5);
		 return this.send(r, null);
	}

	@Override
	public Session loginFamily(String loginName, String userId, String familyId
			, String ageGroup, String clientType, String clientSn
			, String ccNumberMd5 , String clientVersion
			, String externalCard
			, String communityID
			, String os
			, String imei) 
					throws FamilyResponseException, ClientProtocolException, IOException,
					CancellationException {
		// Longer overload: the same first seven values plus clientVersion, externalCard,
		// communityID, os and imei, picked by the fourteen-argument LoginFamilyRequest
		// constructor.
		LoginFamilyRequest r = new LoginFamilyRequest(mAppKey, mAppSecret, loginName, userId,
				familyId, ageGroup, clientType, clientSn, ccNumberMd5, clientVersion, externalCard, communityID, os, imei);
		return this.send(r, null);
	}

	@Override
	public Session loginFamilyByApp(String loginName, String userId,
			String mobile, String familyId, String clientType, String clientSn
			, String ccNumberMd5)
					throws FamilyResponseException, ClientProtocolException,
					IOException, CancellationException {
		// Differs from loginFamily by passing mobile between userId and familyId and omitting
		// ageGroup; the short form stops at ccNumberMd5.
		LoginFamilyByAppRequest r = new LoginFamilyByAppRequest(mAppKey, mAppSecret, loginName, userId,
                mobile, familyId, clientType, clientSn, ccNumberMd5);
		return this.send(r, null);
	}

	@Override
	public Session loginFamilyByApp(String loginName, String userId,
			String mobile, String familyId, String clientType, String clientSn
			, String ccNumberMd5 , String clientVersion
			, String externalCard
			, String communityID
			, String os
			, String imei)
					throws FamilyResponseException, ClientProtocolException,
					IOException, CancellationException {
		// Extended form adds the same five client and device fields as the long loginFamily
		// overload, in the same order.
		LoginFamilyByAppRequest r = new LoginFamilyByAppRequest(mAppKey, mAppSecret, loginName, userId,
                mobile, familyId, clientType, clientSn, ccNumberMd5, clientVersion, externalCard, communityID, os, imei);
		return this.send(r, null);
	}

}
