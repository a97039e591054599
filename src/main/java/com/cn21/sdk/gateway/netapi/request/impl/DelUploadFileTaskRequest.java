/*
 * Removes an upload task on a gateway endpoint given by the caller: the constructor fixes the URL
 * and the command, file id and token headers, and send posts them, parses the reply into a
 * GatewayMessage and throws when its result code maps to an error text.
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

public class DelUploadFileTaskRequest extends RestfulRequest<Void>{
	
	private String mRequestUrl;
	/**
	 * fileId is URL-encoded as UTF-8 and sent only when non-empty, while token goes into its
	 * header as given, without encoding.
	 */
	public DelUploadFileTaskRequest(String localPath,int recycle,String fileId,String token) throws UnsupportedEncodingException{
		super("POST"); 
		this.mRequestUrl=localPath;
		setHeader("command", String.valueOf(recycle));
		if(!TextUtils.isEmpty(fileId)){
			setHeader("up_load_fileid", URLEncoder.encode(fileId,"utf-8"));
		}
		setHeader("token", token);
	}
	
	@Override
	@SneakyThrows
	public Void send(Session session) {
		if(TextUtils.isEmpty(mRequestUrl)){
			throw new GatewayResponseException("request uri is null");
		}
		InputStream in = send(mRequestUrl);
		// The cancel flag is checked before the null-stream test, so a cancelled call raises
		// CancellationException even when a body came back.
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
        // Success is signalled only by an empty error text; the reply carries nothing to return,
        // so the result is null.
        if (!TextUtils.isEmpty(errorMsg)) {
         	throw new GatewayResponseException(errorMsg);
        }else{
        	return null;
        }
	}

}
