/*
 * Fetches every partition on a gateway reachable at a caller-supplied URL, and returns them as a
 * GatewayExternalStorage. The constructor sets the command, an optional disk path and the family
 * id as headers, and adds the gateway headers. send posts, reads the whole body as text, decodes a
 * GatewayMessage envelope and converts its result to an error text. On success it decodes the
 * envelope's content into the storage object.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.GatewayErrorAnalysis;
import com.cn21.sdk.family.netapi.bean.GatewayExternalStorage;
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
 *	获取路由上的所有分区信息
 */
public class GetExternalStorageRequest extends RestfulRequest<GatewayExternalStorage> {
	private String mRequestUrl;

	/**
	 * The constructor declares IOException because URLEncoder.encode with a named charset can
	 * throw UnsupportedEncodingException.
	 */
	public GetExternalStorageRequest(String url, int command, String diskPath, long familyId) throws IOException {
		super("POST");

		mRequestUrl = url;

		setHeader("command", String.valueOf(command));
		// The diskpath header is skipped for a null or empty path. Otherwise the path is
		// URL-encoded, so "/mnt/usb 1" becomes "%2Fmnt%2Fusb+1".
		if (!TextUtils.isEmpty(diskPath)) {
			setHeader("diskpath", URLEncoder.encode(diskPath, "utf-8"));
		}
		setHeader("familyId", String.valueOf(familyId));

		addGatewayHeaders(command);
	}

	@Override
	public GatewayExternalStorage send(Session session)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {

		if (TextUtils.isEmpty(mRequestUrl)) {
			throw new FamilyResponseException("request uri is null");
		}

		InputStream is = send(mRequestUrl);
		if (mbCancelled) throw new CancellationException();
		if (is == null) throw new FamilyResponseException("No response content!");

		String content = inputStream2String(is);
		Gson gson = new Gson();
		GatewayMessage message = gson.fromJson(content, GatewayMessage.class);

		// A null or empty error text counts as success. Anything else is thrown, used as both the
		// code and the message.
		String errorMsg = GatewayErrorAnalysis.getErrorMesage(message.result);
		if (!TextUtils.isEmpty(errorMsg)) {
			throw new FamilyResponseException(errorMsg, errorMsg);
		}
		// The content is decoded a second time, from the envelope's content field rather than from
		// the raw body.
		return gson.fromJson(message.content, GatewayExternalStorage.class);
	}
}
