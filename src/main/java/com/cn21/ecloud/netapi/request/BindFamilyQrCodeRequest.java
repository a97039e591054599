/*
 * Sends a QR code together with an access token in one POST call. The constructor stores both as
 * request parameters, and execute runs bindFamilyQrCode. That method adds session-based URL data,
 * posts the request, closes the body without reading it and returns null.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class BindFamilyQrCodeRequest extends ApiRequest {
	public BindFamilyQrCodeRequest(String qrCode, String e189AccessToken) {
		super("POST");
		// Both values are set without any null check, so whatever the caller passes is handed
		// straight to setRequestParam.
		setRequestParam("qrCode", qrCode);
		setRequestParam("e189AccessToken", e189AccessToken);
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return bindFamilyQrCode(sess);
	}
	
	/**
	 * The returned stream is closed unread; only exceptions from send or cancellation report
	 * failure.
	 */
	public Void bindFamilyQrCode(ApiSession sess)
	throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		// Must run before send, so that whatever it derives from the session and the action path
		// is in place when the request goes out.
		addUrlParam(sess, "ym/bindFamilyQRCode.action");
		java.io.InputStream stream = send("https://netdisk.example/ym/bindFamilyQRCode.action");
		if (stream != null) {
			stream.close();
		}
		if(mbCancelled) {
			throw new CancellationException();
		}
		return null;
	}
}
