/*
 * Joins a family by a scanned QR code. The constructor signs the call itself: along with the QR
 * code and the user token, it sends the app key, a timestamp in seconds and a signature that
 * HelperUtil computes from the app key, the app secret and that same timestamp. send posts to the
 * bindFamilyQRCode action and reads the reply only to detect failure.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.cn21.sdk.gateway.netapi.util.HelperUtil;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

import lombok.SneakyThrows;

public class BindFamilyQRCodeRequest extends RestfulRequest<Void> {
	
	/**
     * <p>加入到家庭(扫描二维码加入家庭)</p>
     *
     */
	
	private static final String ACTION_NAME = "ym/bindFamilyQRCode.action";
    private static final String REQUEST_URI = "https://api.gateway.example/ym/bindFamilyQRCode.action";
    
    public BindFamilyQRCodeRequest(String qrCode, String e189AccessToken) {
    	super("POST");
    	
    	// Milliseconds divided by 1000 give whole seconds, e.g. 12345 becomes 12; the same value
    	// goes into both the timestamp parameter and the signature, so the two stay in step.
    	long timeStamp = System.currentTimeMillis();
    	timeStamp = timeStamp / 1000;
    	
    	this.setRequestParam("qrCode", qrCode);
    	this.setRequestParam("e189AccessToken", e189AccessToken);
    	this.setRequestParam("appKey", ECloudConfig.msAppKey);
    	this.setRequestParam("timestamp", String.valueOf(timeStamp));
    	this.setRequestParam("appSignature", HelperUtil.getAppSignature(ECloudConfig.msAppKey, ECloudConfig.msAppSecret, timeStamp));
    }

	@Override
	@SneakyThrows
	public Void send(Session session) {
        // Unlike the other family requests here, this one adds no family headers before sending.
        InputStream in = send(REQUEST_URI);
        
        // A null stream is not an error; the method falls through and returns null.
        if(in != null) {
        	ErrorAnalysis _analysis = new ErrorAnalysis();
        	Analysis.parser(_analysis, in);
        	in.close();
        	if(_analysis.succeeded()) {
        		//都不需要返回值，不做解析
        	} else {
				throw new GatewayResponseException(_analysis._error._code, _analysis._error._message);
        	}
        }
        
        // Cancellation is checked only after parsing, so a failure reply throws
        // GatewayResponseException before any CancellationException.
        if(mbCancelled)
        	throw new CancellationException();
        
        return null;
	}
}
