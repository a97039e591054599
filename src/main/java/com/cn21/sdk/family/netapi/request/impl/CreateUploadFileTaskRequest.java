/*
 * Posts a command to a gateway URL supplied by the caller, creating an upload task, with every
 * value sent as an HTTP header rather than a query parameter. The constructor sets the command,
 * parent id and family id, plus the URL-encoded file id and local path when they are non-empty,
 * then adds gateway headers for the command. send posts to the stored URL, reads the whole reply
 * as a string, decodes it with Gson into a GatewayMessage and maps its result through
 * GatewayErrorAnalysis. A non-empty mapped message means failure.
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

public class CreateUploadFileTaskRequest extends RestfulRequest<Void> {
	
	/**
	 * Target URL kept from construction; send refuses to run when it is null or empty.
	 */
	private String mRequestUrl;

	public CreateUploadFileTaskRequest(String requestUrl, 
			int command, String fileId, long parentId, String localPath, long familyId) throws IOException {
		super("POST");
		this.mRequestUrl = requestUrl;
		setHeader("command", String.valueOf(command));
		setHeader("up_load_parentid", String.valueOf(parentId));
		if(!TextUtils.isEmpty(fileId)) {
			// UTF-8 URL encoding turns non-ASCII characters into %XX escapes so the header value
			// stays ASCII; a space becomes '+'.
			setHeader("up_load_fileid", URLEncoder.encode(fileId, "utf-8"));
		}
		if(!TextUtils.isEmpty(localPath)) {
			setHeader("up_load_filename", URLEncoder.encode(localPath, "utf-8"));
		}
		setHeader("familyId", String.valueOf(familyId));
		// Called after all the per-request headers are set, and it takes the same command value.
		addGatewayHeaders(command);
	}
	
	public Void send(Session session) throws FamilyResponseException, 
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		if(TextUtils.isEmpty(mRequestUrl)) {
			throw new FamilyResponseException("request uri is null");
		}
		
		InputStream is = send(mRequestUrl);
		if (mbCancelled)
			throw new CancellationException();

		if (is == null) {
			throw new FamilyResponseException("No response content!");
		} else {
	        String responseStr = inputStream2String(is); 
	        
	        // The reply is expected to be JSON. GatewayErrorAnalysis turns its result field into a
	        // message, and an empty message counts as success.
	        GatewayMessage result = new Gson().fromJson(responseStr, GatewayMessage.class);
	        String errorMsg = GatewayErrorAnalysis.getErrorMesage(result.result);
	        if(!TextUtils.isEmpty(errorMsg)) {
	        	// The same text fills both arguments of the exception.
	        	throw new FamilyResponseException(errorMsg, errorMsg);
	        }
	        return null;
		}
	}
}
