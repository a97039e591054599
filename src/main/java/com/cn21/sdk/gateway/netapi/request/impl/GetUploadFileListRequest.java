/*
 * Fetches the upload list held by a gateway endpoint and returns it as a GatewayUploadFileList.
 * Only command and token headers are set. send posts them and parses the reply into a
 * GatewayMessage. It throws a GatewayResponseException when the result code maps to an error text,
 * and otherwise decodes the content field.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.bean.GatewayUploadFileList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import lombok.SneakyThrows;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetUploadFileListRequest extends RestfulRequest<GatewayUploadFileList>{
	private String mRequestUrl;
	public GetUploadFileListRequest(String localPath,int command,String token){
		super("POST"); 
		this.mRequestUrl=localPath;
		setHeader("command", String.valueOf(command));
		// The token is placed in its header as given, without URL encoding.
		setHeader("token", token);
	}
	@Override
	@SneakyThrows
	public GatewayUploadFileList send(Session session) {
		// An empty or null URL is rejected before anything is sent.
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
        	// An empty error text is the only success signal; the decoded list comes from the
        	// content field, not from the top-level reply.
        	return gson.fromJson(message.content, GatewayUploadFileList.class);
        }
	}
}
