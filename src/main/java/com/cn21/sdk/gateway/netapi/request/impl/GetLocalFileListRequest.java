/*
 * Lists files in a gateway directory, optionally bounded by start and end index headers, and
 * returns a LocalFileList. The constructor fixes the caller's URL and sets headers for the
 * command, the encoded directory and whichever indexes are given. send posts them and unwraps the
 * GatewayMessage reply. It throws on an error text for the result code, and otherwise decodes the
 * content field.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.gateway.netapi.bean.GatewayMessage;
import com.cn21.sdk.gateway.netapi.bean.LocalFileList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import lombok.SneakyThrows;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

public class GetLocalFileListRequest extends RestfulRequest<LocalFileList>{
	private String mRequestUrl;
	/**
	 * dirpath is sent under the filefullpath header name, not under dirpath. A null startIndex or
	 * endIndex omits that header, so passing 0 and 49 sends "0" and "49", while null sends nothing
	 * for that bound.
	 */
	public GetLocalFileListRequest(String localPath,int command,String dirpath,Integer startIndex,Integer endIndex) throws UnsupportedEncodingException{
		super("POST"); 
		this.mRequestUrl=localPath;
		setHeader("command", String.valueOf(command));
		if(!TextUtils.isEmpty(dirpath)){
			setHeader("filefullpath", URLEncoder.encode(dirpath,"utf-8"));
		}
		if(startIndex!=null){
			setHeader("startindex", String.valueOf(startIndex));
		}
		if(endIndex!=null){
			setHeader("endindex", String.valueOf(endIndex));
		}
	}
	@Override
	@SneakyThrows
	public LocalFileList send(Session session) {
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
        	// The list comes from the envelope's content field, not from the top-level reply.
        	return gson.fromJson(message.content, LocalFileList.class);
        }
	}

}
