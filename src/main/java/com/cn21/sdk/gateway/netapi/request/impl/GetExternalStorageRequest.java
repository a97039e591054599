/*
 * Queries external storage through a gateway endpoint supplied by the caller and returns a
 * GatewayExternalStorage. The constructor stores the URL and sets the command header, plus the
 * UTF-8 percent-encoded disk path when one is given. send posts these and parses the reply into a
 * GatewayMessage. It throws when the result code maps to an error text, and otherwise decodes the
 * content field into the bean.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayExternalStorage;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import lombok.SneakyThrows;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

public class GetExternalStorageRequest extends RestfulRequest<GatewayExternalStorage>{
	private String mRequestUrl;
	public GetExternalStorageRequest(String localPath,int command,String diskPath) throws UnsupportedEncodingException{
		super("POST"); 
		this.mRequestUrl=localPath;
		setHeader("command", String.valueOf(command));
		// With an empty or null diskPath, the diskpath header is omitted and only command is sent.
		if(!TextUtils.isEmpty(diskPath)){
			setHeader("diskpath", URLEncoder.encode(diskPath,"utf-8"));
		}
	}
	
	@Override
	@SneakyThrows
	public GatewayExternalStorage send(Session session) {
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
        	// The content field is itself JSON, so the same Gson instance decodes it in a second
        	// pass after the envelope.
        	return gson.fromJson(message.content, GatewayExternalStorage.class);
        }
	}

}
