/*
 * Lists files on a local gateway device at a caller-supplied URL instead of the cloud API. The
 * constructor packs every argument into HTTP headers, not request parameters, and then adds
 * gateway headers keyed by iModeIndex. send POSTs to the stored URL and reads the body as a
 * GatewayMessage JSON envelope. It checks the envelope's result code for an error text and parses
 * the envelope's content field, a JSON string, into LocalFileList. The Session argument is not
 * used.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.family.netapi.bean.GatewayMessage;
import com.cn21.sdk.family.netapi.bean.LocalFileList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetLocalFileListRequest extends RestfulRequest<LocalFileList> {
	/**
	 * The target URL comes from the caller; send refuses to run when it is null or empty.
	 */
	private String mRequestUrl;

	/**
	 * IOException is declared because URLEncoder.encode with a charset name can throw
	 * UnsupportedEncodingException.
	 */
	public GetLocalFileListRequest(String requestUrl, int iModeIndex,
			String fileFullPath, Integer startIndex, Integer endIndex, long familyId)
			throws IOException {
		super("POST");
		mRequestUrl = requestUrl;
		setHeader("command", String.valueOf(iModeIndex));
		// The path is URL-encoded as UTF-8 before it goes into a header, e.g. "/a b" becomes
		// "%2Fa+b"; an empty or null path leaves the header out.
		if (!TextUtils.isEmpty(fileFullPath)) {
			setHeader("filefullpath", URLEncoder.encode(fileFullPath, "utf-8"));
		}
		// The start and end index headers are optional and are sent only when the caller passes
		// non-null values.
		if (startIndex != null) {
			setHeader("startindex", String.valueOf(startIndex));
		}
		if (endIndex != null) {
			setHeader("endindex", String.valueOf(endIndex));
		}
		setHeader("familyId", String.valueOf(familyId));
		addGatewayHeaders(iModeIndex);
	}

	@Override
	public LocalFileList send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		// Checked before any network call, so a missing URL fails fast as FamilyResponseException.
		if (TextUtils.isEmpty(mRequestUrl)) {
			throw new FamilyResponseException("request uri is null");
		}
		InputStream in = send(mRequestUrl);
		if (mbCancelled) {
			throw new CancellationException();
		}

		if (in == null) {
			throw new FamilyResponseException("No response content!");
		}
		Gson gson = new Gson();
        GatewayMessage message = gson.fromJson(inputStream2String(in), GatewayMessage.class);
        // A non-empty text from GatewayErrorAnalysis means the result code signals an error, and
        // that text is used as both code and message.
        String errorMesage = GatewayErrorAnalysis.getErrorMesage(message.result);
        if(!TextUtils.isEmpty(errorMesage)){
        	throw new FamilyResponseException(errorMesage, errorMesage);
        }
        // content is itself JSON, so it is decoded a second time into the result type.
        return gson.fromJson(message.content, LocalFileList.class);
	}
}
