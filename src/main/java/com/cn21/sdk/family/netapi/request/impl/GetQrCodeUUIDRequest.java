/*
 * Requests a QR code from an endpoint that takes app key headers instead of user session headers,
 * and returns it as a QrCode. The constructor always sets clientType and version and adds each
 * other device field only when it is non-null. send never reads its Session argument; it adds app
 * headers from the stored key and secret and the action name, then reads the endpoint, parses with
 * QrCodeAnalysis and returns qrCode or throws the server's code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.QrCodeAnalysis;
import com.cn21.sdk.family.netapi.bean.QrCode;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetQrCodeUUIDRequest extends RestfulRequest<QrCode> {
	private static final String ACTION_NAME = "family/manage/getQrCodeUUID.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/manage/getQrCodeUUID.action";
	/**
	 * Kept until send, because the app headers are added there and not in the constructor.
	 */
	private String mAppKey;   //第三方应用ID
	private String mAppSecret;  //第三方应用Key
	
	public GetQrCodeUUIDRequest(String appKey, String appSecret, String clientType, String version, String clientSn, String model, String osFamily, String osVersion, String networkAccessMode,
			String telecomsOperator, String idfa, String mac, String channelld){
		super("GET");
		mAppKey = appKey;
		mAppSecret = appSecret;
		// clientType and version are passed on without a null check, unlike every optional field
		// below.
		setRequestParam("clientType", clientType);
		setRequestParam("version", version);
		// A null field is left out of the query entirely instead of being sent empty.
		if(clientSn != null){
			setRequestParam("clientSn", clientSn);
		}
		if(model != null){
			setRequestParam("model", model);
		}
		if(osFamily != null){
			setRequestParam("osFamily", osFamily);
		}
		if(osVersion != null){
			setRequestParam("osVersion", osVersion);
		}
		if(networkAccessMode != null){
			setRequestParam("networkAccessMode", networkAccessMode);
		}
		if(telecomsOperator != null){
			setRequestParam("telecomsOperator", telecomsOperator);
		}
		if(idfa != null){
			setRequestParam("idfa", idfa);
		}
		if(mac != null){
			setRequestParam("mac", mac);
		}
		if(channelld != null){
			setRequestParam("channelld", channelld); //渠道ID（商务合作使用）非必填
		}
		
	}
	
	@Override
	public QrCode send(Session session)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		// The Session argument is unused here; the headers come from the key pair kept by the
		// constructor.
		addAppHeaders(mAppKey,mAppSecret, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		if(mbCancelled){throw new CancellationException();}
		if(in == null){
			throw new FamilyResponseException("No response content!");
		}
		QrCodeAnalysis analysis = new QrCodeAnalysis();
		Analysis.parser(analysis, in);
		in.close();
		if(!analysis.succeeded()){
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.qrCode;
	}
}
