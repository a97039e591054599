package com.cn21.sdk.family.netapi.service;

import android.graphics.Bitmap;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.IpTvInfo;
import com.cn21.sdk.family.netapi.bean.LoginInfo;
import com.cn21.sdk.family.netapi.bean.MsgTagsResult;
import com.cn21.sdk.family.netapi.bean.QrCode;
import com.cn21.sdk.family.netapi.bean.QrCodeLoginResult;
import com.cn21.sdk.family.netapi.bean.ZhUserInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * The front-end calls of the family cloud, signed with the app key and secret instead of a
 * session: logins, dynamic passwords, QR code login and the user lookups made before a session
 * exists.
 */
public interface FrontendService extends BaseService<BasicServiceParams> {

	public LoginInfo dynamicPwdLogin(String userName, String dynamicPwd) throws FamilyResponseException, IOException, CancellationException;

	public Bitmap generateQrcodeImg(String url, String channel, String devId, String accessToken, String username, String nickname, String source, String connectorid, String formateq, String imei, String os, String clientSn) throws FamilyResponseException, IOException, CancellationException;

	public void getDynamicPwd(String phone) throws FamilyResponseException, IOException, CancellationException;

	public IpTvInfo getIpTvInfo(String accessToken, String phone) throws FamilyResponseException, IOException, CancellationException;

	public MsgTagsResult getMessageLabel(String messageDimension) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException;

	public QrCodeLoginResult getQrCodeLoginResult(String url, String channel, String devId, String snsId, String username, String accesstoken, String appName, String isFamily, String imei, String os, String clientSn, String uuid) throws FamilyResponseException, IOException, CancellationException;

	public QrCode getQrCodeUUID(String url, String channel, String devId, String eq, String imei, String os, String formateq, String fetchType, String fetchParams, String cardKey, String clientSn) throws FamilyResponseException, IOException, CancellationException;

	public ZhUserInfo getZhUserInfo(String accessToken) throws FamilyResponseException, IOException, CancellationException;

	public Session loginByOpen189AccessToken(String userName, String openAccessToken, String refreshToken, String clientSn, String ccNumberMd5, String clientVersion, String externalCard, String communityID, String os, String imei) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException;

	public Session loginFamily(String loginName, String userId, String familyId, String ageGroup, String clientType, String clientSn, String ccNumberMd5) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException;

	public Session loginFamily(String loginName, String userId, String familyId, String ageGroup, String clientType, String clientSn, String ccNumberMd5, String clientVersion, String externalCard, String communityID, String os, String imei) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException;

	/**
	 * Login with an e189 access token: (e189AccessToken, clientType, model, osFamily, osVersion,
	 * networkAccessMode, telecomsOperator).
	 */
	public Session loginFamilyByApp(String loginName, String userId, String mobile, String familyId, String clientType, String clientSn, String ccNumberMd5) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException;

	public Session loginFamilyByApp(String loginName, String userId, String mobile, String familyId, String clientType, String clientSn, String ccNumberMd5, String clientVersion, String externalCard, String communityID, String os, String imei) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException;
}
