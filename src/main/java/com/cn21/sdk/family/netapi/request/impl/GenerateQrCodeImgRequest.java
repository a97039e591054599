/*
 * Requests a QR code image from the cloud API and decodes the response body straight into an
 * Android Bitmap. The constructor stores the app key and secret and adds the client description as
 * POST parameters: uuid, clientType and version always, the rest only when non-null. send signs
 * the request with addAppHeaders using the key, secret and action name rather than session
 * headers. It then decodes the stream once the cancellation and empty-response checks pass.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 生成二维码 接口实现
 * 
 */
public class GenerateQrCodeImgRequest extends RestfulRequest<Bitmap> {
	/**
	 * Kept until send, because the app headers are added there and not in the constructor.
	 */
	private String mAppKey;
	private String mAppSecret;

	private static final String ACTION_NAME = "family/manage/generateQrcodeImg.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	/**
	 * 
	 * @param appKey
	 *            授权给第三方应用的key
	 * @param appSecret
	 * @param uuid
	 *            用户名称
	 * @param clientType
	 *            终端类型
	 * @param version
	 *            版本号
	 * @param clientSn
	 *            应用流水号
	 * @param model
	 *            手机型号
	 * @param osFamily
	 *            操作系统类型
	 * @param osVersion
	 *            操作系统版本
	 * @param networkAccessMode
	 *            网络接入方式
	 * 
	 * @param telecomsOperator
	 *            运营商类型
	 * @param idfa
	 *            ios 标识
	 * @param mac
	 *            mac 标识
	 * @param channelId
	 *            渠道标志
	 */
	public GenerateQrCodeImgRequest(String appKey, String appSecret, String uuid, String clientType, String version,
			String clientSn, String model, String osFamily, String osVersion, String networkAccessMode,
			String telecomsOperator, String idfa, String mac, String channelId) {
		super("POST");
		this.mAppKey = appKey;
		this.mAppSecret = appSecret;
		setRequestParam("uuid", uuid);
		setRequestParam("clientType", clientType);
		setRequestParam("version", version);

		// Only null is filtered for the optional fields; an empty string is still passed to
		// setRequestParam.
		if (null != clientSn) {
			setRequestParam("clientSn", clientSn);
		}
		if (null != model) {
			setRequestParam("model", model);
		}
		if (null != osFamily) {
			setRequestParam("osFamily", osFamily);
		}
		if (null != osVersion) {
			setRequestParam("osVersion", osVersion);
		}
		if (null != networkAccessMode) {
			setRequestParam("networkAccessMode", networkAccessMode);
		}
		if (null != telecomsOperator) {
			setRequestParam("telecomsOperator", telecomsOperator);
		}
		if (null != idfa) {
			setRequestParam("idfa", idfa);
		}
		if (null != mac) {
			setRequestParam("mac", mac);
		}
		if (null != channelId) {
			setRequestParam("channelld", channelId);
		}
	}

	/**
	 * 执行发送请求的动作
	 */
	@Override
	public Bitmap send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addAppHeaders(mAppKey, mAppSecret, ACTION_NAME);

		InputStream responseIS = send(REQUEST_URI);

		// Cancellation is checked before the null body, so a cancelled call always reports
		// cancellation.
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (responseIS == null) {
			throw new FamilyResponseException("No response content!");
		}
		// BitmapFactory.decodeStream returns null when the bytes are not a decodable image, so
		// callers can receive null here instead of an exception.
		return BitmapFactory.decodeStream(responseIS);
	}
}
