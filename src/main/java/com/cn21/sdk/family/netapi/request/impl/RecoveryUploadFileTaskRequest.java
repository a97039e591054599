/*
 * POSTs an upload-recovery command to a gateway URL supplied by the caller, carrying every
 * argument as a header rather than a query parameter. The constructor sets command, the encoded
 * file id when present, and familyId, then calls addGatewayHeaders with the same command. send
 * reads the JSON reply into a GatewayMessage and maps its result through GatewayErrorAnalysis. Any
 * non-empty text from that mapping is thrown; otherwise send returns null.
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
 * 恢复文件上传请求
 */
public class RecoveryUploadFileTaskRequest extends RestfulRequest<Void>{
    private String mRequestUrl;

    public RecoveryUploadFileTaskRequest(String requestUrl, int command, String fileId, long familyId) throws IOException {
	super("POST");
        mRequestUrl = requestUrl;
	setHeader("command", String.valueOf(command));
	if(!TextUtils.isEmpty(fileId)){
	    // Encoded as UTF-8 form text, so "a b.mp4" is sent as "a+b.mp4". A null or empty id leaves
	    // the header out. The encode call can throw UnsupportedEncodingException, which is why the
	    // constructor declares IOException.
	    setHeader("up_load_fileid", URLEncoder.encode(fileId, "utf-8"));	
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
