/*
 * Shares one file with a mobile number and an e-mail address through a POST call. The constructor
 * sets fileId, shareMobile and shareEmail as request parameters. execute forwards to shareFile,
 * which sends to the share action, closes any reply without parsing it and returns null.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 分享文件
 */
final public class ShareFile2 extends ApiRequest {
	public ShareFile2(long fileId, String shareMobile, String shareEmail) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
		setRequestParam("shareMobile", shareMobile);
		setRequestParam("shareEmail", shareEmail);
	}

	@Override
	public Object execute(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		return shareFile(session);
	}
	
	public Void shareFile(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		addUrlParam(session, "shareFile.action");
		InputStream is = send("https://api.cloud.189.cn/shareFile.action");
		if (is != null)
			is.close();

		// Cancellation is checked after the close, so the reply stream is released even when the
		// call ends in CancellationException. No status in the reply is examined.
		if (mbCancelled)
			throw new CancellationException();

		return null;
	}
}
