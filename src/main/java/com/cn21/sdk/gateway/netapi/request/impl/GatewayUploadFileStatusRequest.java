/*
 * Asks a gateway endpoint for the status of an upload and returns it as a GatewayUploadFileStatus.
 * The constructor stores the caller's URL and builds headers for the command and for whichever of
 * directory, file name and full path are non-empty. send posts them, reads the reply into a
 * GatewayMessage envelope, raises a GatewayResponseException when its result code has an error
 * text, and otherwise decodes the envelope's content field into the status bean.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileStatus;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import lombok.SneakyThrows;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

public class GatewayUploadFileStatusRequest extends RestfulRequest<GatewayUploadFileStatus>{
	private String mRequestUrl;
	/**
	 * Each path-like argument is percent-encoded as UTF-8 on its own, so "/mnt/a b" becomes
	 * "%2Fmnt%2Fa+b". The three checks are independent, so any subset of these headers may be
	 * sent.
	 */
	public GatewayUploadFileStatusRequest(String localPath,int command,String dirpath,String filename,String filefullpath) throws UnsupportedEncodingException{
		super("POST"); 
		this.mRequestUrl=localPath;
		setHeader("command", String.valueOf(command));
		if(!TextUtils.isEmpty(dirpath)){
			setHeader("dirpath", URLEncoder.encode(dirpath,"utf-8"));
		}
		if(!TextUtils.isEmpty(filename)){
			setHeader("filename", URLEncoder.encode(filename,"utf-8"));
		}
		if(!TextUtils.isEmpty(filefullpath)){
			setHeader("filefullpath", URLEncoder.encode(filefullpath,"utf-8"));
		}
	}

	@Override
	@SneakyThrows
	public GatewayUploadFileStatus send(Session session) {
		// An empty or null URL fails here, before any network call is made.
		if(TextUtils.isEmpty(mRequestUrl)){
			throw new GatewayResponseException("request uri is null");
		}
		InputStream in = send(mRequestUrl);
		if (mbCancelled){
            throw new CancellationException();
        }
        if (in == null){
            throw new GatewayResponseException("No response content!");
        } 
        Gson gson=new Gson();
        String result=inputStream2String(in);
        GatewayMessage message =gson.fromJson(result, GatewayMessage.class);
        String errorMsg = GatewayErrorAnalysis.getErrorMesage(message.result);
        if (!TextUtils.isEmpty(errorMsg)) {
         	throw new GatewayResponseException(errorMsg);
        }else{
        	return gson.fromJson(message.content, GatewayUploadFileStatus.class);
        }
	}
}
