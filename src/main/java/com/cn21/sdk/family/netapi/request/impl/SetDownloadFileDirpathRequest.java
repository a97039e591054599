/*
 * Sends a POST to a caller-supplied URL that carries a command code, an optional download
 * directory and a family id as headers. It then reads the JSON reply into a GatewayMessage and
 * throws FamilyResponseException when the result code maps to a non-empty error text. The
 * constructor sets every header, so send only checks the URL, makes the call and reads the reply.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.family.netapi.bean.GatewayMessage;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SetDownloadFileDirpathRequest extends RestfulRequest<Void> {
	/**
	 * Kept from the constructor and checked only in send, so an empty or null URL fails when the
	 * request is sent, not when it is built.
	 */
	private String mRequestUrl;
	
	public SetDownloadFileDirpathRequest(String requestUrl,int msgtype,String dirpath,long familyId) throws IOException{
		super("POST");
		
		mRequestUrl = requestUrl;
		
		setHeader("command", String.valueOf(msgtype));
		if(!TextUtils.isEmpty(dirpath))
		    setHeader("dirpath", URLEncoder.encode(dirpath,"utf-8"));
		setHeader("familyId", String.valueOf(familyId));
		
		addGatewayHeaders(msgtype);
	} 


	@Override
	public Void send(Session session)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		if(TextUtils.isEmpty(mRequestUrl)){
			throw new FamilyResponseException("request uri is null");
		}
		
		Void ret = null;
		
		InputStream is = send(mRequestUrl);
		if(mbCancelled){
			throw new CancellationException();
		}
		
		if(is == null){
			throw new FamilyResponseException("No response content!");
		}
		
		GatewayMessage gatewayMessage;
		
		String jsonStr = inputStream2String(is);
		
		// k is the app's Gson class
		gatewayMessage = new Gson().fromJson(jsonStr, GatewayMessage.class);
		
		// Success depends only on the error text looked up for the result code. An empty text
		// means the call worked, and null is returned.
		String error = GatewayErrorAnalysis.getErrorMesage(gatewayMessage.result);
		
		if (!TextUtils.isEmpty(error))
			throw new FamilyResponseException(error, error);
		
		return ret;
	}

}
