/*
 * Posts a single QR code parameter. execute runs bindQrCode, which prepares the URL from the
 * session, sends the request and closes the unread reply. It returns null on success and throws on
 * transport errors or cancellation.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class BindQrCodeRequest extends ApiRequest {
	public BindQrCodeRequest(String qrCode) {
		super("POST");
		// qrCode is stored as given, with no null check or formatting.
		setRequestParam("qrCode", qrCode);
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return bindQrCode(sess);
	}
	
	/**
	 * The response is closed without reading it; the method returns null unless send throws or
	 * the request was cancelled.
	 */
	public Void bindQrCode(ApiSession sess) 
	throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		// Runs before send, so that the session-derived URL parameters for this action are
		// attached to the outgoing request.
		addUrlParam(sess, "bindQRCode.action");
		InputStream is = send("https://netdisk.example/bindQRCode.action");
		if (is != null)
			is.close();
		// Runs after the stream is closed, so cancellation never leaves the response open.
		if(mbCancelled) {
			throw new CancellationException();
		}
		return null;
	}
}
