/*
 * Posts a delete command for one file to a gateway URL supplied by the caller, carrying the
 * command, the URL-encoded full file path and the family id as headers. send reads the reply into
 * a string, decodes it as a GatewayMessage with Gson and asks GatewayErrorAnalysis for the message
 * that matches its result code. A non-empty message is thrown as a FamilyResponseException;
 * otherwise null is returned.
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

public class DeleteGatewayFileRequest extends RestfulRequest<Void> {
	
	/**
	 * Stored at construction and checked for emptiness only when send runs, so an empty URL is
	 * reported at send time rather than when the object is built.
	 */
	private String mRequestUrl;

	public DeleteGatewayFileRequest(String requestUrl, 
			int command, String filePath, long familyId) throws IOException {
		super("POST");
		this.mRequestUrl = requestUrl;
		setHeader("command", String.valueOf(command));
		if(!TextUtils.isEmpty(filePath)) {
			// A null or empty path sends no filefullpath header at all. A non-empty path is
			// URL-encoded as UTF-8, so "a/b c" is sent as "a%2Fb+c".
			setHeader("filefullpath", URLEncoder.encode(filePath, "utf-8"));
		}
		setHeader("familyId", String.valueOf(familyId));
		addGatewayHeaders(command);
	}
	
	public Void send(Session session) throws FamilyResponseException, 
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		if(TextUtils.isEmpty(mRequestUrl)) {
			throw new FamilyResponseException("request uri is null");
		}
		
		InputStream is = send(mRequestUrl);
		// Cancellation is checked before the body is read, so a cancelled call never parses the
		// reply.
		if (mbCancelled)
			throw new CancellationException();

		if (is == null) {
			throw new FamilyResponseException("No response content!");
		} else {
	        String responseStr = inputStream2String(is); 
	        
	        GatewayMessage result = new Gson().fromJson(responseStr, GatewayMessage.class);
	        // Only an empty mapped message counts as success. When the message is non-empty, the
	        // same text fills both arguments of the exception.
	        String errorMsg = GatewayErrorAnalysis.getErrorMesage(result.result);
	        if(!TextUtils.isEmpty(errorMsg)) {
	        	throw new FamilyResponseException(errorMsg, errorMsg);
	        }
	        return null;
		}
	}
}
