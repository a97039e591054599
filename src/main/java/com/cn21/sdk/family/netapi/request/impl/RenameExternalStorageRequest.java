/*
 * Renames an external disk on a gateway through a POST to a URL given by the caller. Every input
 * goes into a header: command, the current and new disk names in encoded form, and familyId,
 * followed by addGatewayHeaders for the command. send refuses an empty URL and sends the request.
 * It then parses the reply as JSON and maps its result through GatewayErrorAnalysis, throwing any
 * non-empty text as both code and message.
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

/**
 * 重命名外置存储
 */
public class RenameExternalStorageRequest extends RestfulRequest<Void>{
    private String mRequestUrl;

    public RenameExternalStorageRequest(String requestUrl, int command, String curDiskName, String newDiskName, long familyId) throws IOException {
	super("POST");
        mRequestUrl = requestUrl;
	setHeader("command", String.valueOf(command));
	// Each name header is added only when its value is non-empty. Encoding turns a space into "+"
	// and each non-ASCII character into %XX escapes of its UTF-8 bytes.
	if(!TextUtils.isEmpty(curDiskName)){
	    setHeader("curdiskname", URLEncoder.encode(curDiskName, "utf-8"));	
	}
	if(!TextUtils.isEmpty(newDiskName)){
	    setHeader("newdiskname", URLEncoder.encode(newDiskName, "utf-8"));	
	}
	
	setHeader("familyId", String.valueOf(familyId));		
	addGatewayHeaders(command);
    }
    
    @Override
    public Void send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException,
	    IllegalArgumentException {
	if(TextUtils.isEmpty(mRequestUrl)){
	    throw new FamilyResponseException("request uri is null");
	}
	InputStream ins = send(mRequestUrl);
	if (mbCancelled) {
		throw new CancellationException();
	}	

	if (ins == null) {
		throw new FamilyResponseException("No response content!");
	}

	Gson gson = new Gson();
	String res = inputStream2String(ins);
	GatewayMessage gatewayMsg = gson.fromJson(res, GatewayMessage.class);
	String errorMsg = GatewayErrorAnalysis.getErrorMesage(gatewayMsg.result);
	if(!TextUtils.isEmpty(errorMsg)){
	    throw new FamilyResponseException(errorMsg, errorMsg);
	}
	return null;
    }

}
