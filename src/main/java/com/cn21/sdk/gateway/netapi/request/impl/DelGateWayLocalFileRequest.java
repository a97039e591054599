/*
 * Deletes a file through a gateway endpoint whose URL the caller supplies: the constructor stores
 * the URL and puts the command code and the encoded file path into request headers, and send posts
 * them, reads the whole reply as JSON into a GatewayMessage, and throws a GatewayResponseException
 * when the error text for its result code is non-empty.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import lombok.SneakyThrows;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

public class DelGateWayLocalFileRequest extends RestfulRequest<Void>{
	private String mRequestUrl;
	/**
	 * The recycle value is sent verbatim as the command header. filefullpath is percent-encoded as
	 * UTF-8, so "a b.txt" goes out as "a+b.txt", and an empty or null path leaves that header out.
	 */
	public DelGateWayLocalFileRequest(String localPath,int recycle,String filefullpath) throws UnsupportedEncodingException{
		super("POST"); 
		this.mRequestUrl=localPath;
		setHeader("command", String.valueOf(recycle));
		if(!TextUtils.isEmpty(filefullpath)){
			setHeader("filefullpath", URLEncoder.encode(filefullpath,"utf-8"));
		}
	}
	
	@Override
	@SneakyThrows
	public Void send(Session session) {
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
        // An empty error text from GatewayErrorAnalysis for the result code means success, so the
        // method returns null.
        String errorMsg = GatewayErrorAnalysis.getErrorMesage(message.result);
        if (!TextUtils.isEmpty(errorMsg)) {
         	throw new GatewayResponseException(errorMsg);
        }else{
        	return null;
        }
	}
}
