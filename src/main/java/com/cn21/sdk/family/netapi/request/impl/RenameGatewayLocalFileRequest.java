/*
 * Renames a file stored locally on a gateway by POSTing headers to a caller-supplied URL, and
 * returns the renamed entry as a LocalFile. The constructor encodes the full path and the new name
 * into headers, adds command and familyId, and ends with addGatewayHeaders. send checks the URL,
 * sends, and decodes JSON twice with one Gson instance. First it reads the GatewayMessage
 * envelope, whose result decides failure, then it reads the envelope's content as the LocalFile.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.family.netapi.bean.GatewayMessage;
import com.cn21.sdk.family.netapi.bean.LocalFile;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class RenameGatewayLocalFileRequest extends RestfulRequest<LocalFile>{
    private String mRequestUrl;
    
    public RenameGatewayLocalFileRequest(String requestUrl, int command, String filefullpath, String filename, long familyId) throws IOException {
	super("POST");
	mRequestUrl = requestUrl;
	setHeader("command", String.valueOf(command));
	if(!TextUtils.isEmpty(filefullpath)){
	    // Both values are URL-encoded, so "/usb/a b.txt" goes out as "%2Fusb%2Fa+b.txt". A null or
	    // empty value skips its header.
	    setHeader("filefullpath", URLEncoder.encode(filefullpath, "utf-8"));	
	}
	if(!TextUtils.isEmpty(filename)){
	    setHeader("filename", URLEncoder.encode(filename, "utf-8"));	
	}
	
	setHeader("familyId", String.valueOf(familyId));	
	addGatewayHeaders(command);
    }

    @Override
    public LocalFile send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException,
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
	
	// Reached only when the error text is empty; the envelope's content field is parsed as its own
	// JSON object.
	return gson.fromJson(gatewayMsg.content, LocalFile.class);
    }
}
