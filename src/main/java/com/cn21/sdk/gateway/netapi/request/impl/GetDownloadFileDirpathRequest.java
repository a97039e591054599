/*
 * Asks a gateway endpoint, given by the caller, for its download directory. Only a command header
 * is sent. The reply is read as a GatewayMessage, and a non-empty error text for its result code
 * is thrown as a GatewayResponseException. Otherwise the content field is decoded as a
 * string-to-string map, and its saveDirPath entry is returned.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import lombok.SneakyThrows;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.CancellationException;

public class GetDownloadFileDirpathRequest extends RestfulRequest<String>{
	private String mRequestUrl;
	/**
	 * command is the only header and nothing needs URL encoding, so unlike its siblings this
	 * constructor declares no UnsupportedEncodingException.
	 */
	public GetDownloadFileDirpathRequest(String localPath,int command){
		super("POST"); 
		this.mRequestUrl=localPath;
		setHeader("command", String.valueOf(command));
	}

	@Override
	@SneakyThrows
	public String send(Session session) {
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
        	// content is a JSON object holding the download directory
        	Type type = new TypeToken<Map<String, String>>(){}.getType();  
        	// The TypeToken keeps the generic Map<String, String> type, which a plain class
        	// literal would lose to erasure.
        	Map<String,String> map = gson.fromJson(message.content, type); 
        	// If the map has no saveDirPath key, get yields null and that null is what the caller
        	// receives.
        	return map.get("saveDirPath");
        }
	}

}
