/*
 * Shares a file with a contact given by phone number or email address, and ignores the response
 * body. The constructor sets all three POST parameters. send adds the session headers, sends,
 * closes any returned stream, and raises CancellationException if the request was cancelled.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 分享文件
 * 
 *
 */
public final class ShareFileRequest extends RestfulRequest<Void> {
	private final static String REQUEST_URI = "https://api.cloud.189.cn/shareFile.action";
	private final static String ACTION_NAME = "shareFile.action";

	/**
	 * @param fileId 分享文件的ID 必填
	 * @param shareMobile 分享对象的手机号（手机号分享给朋友，shareMobile，shareEmail可选填1个） 必填
	 * @param shareEmail 分享对象的邮箱（发送邮箱分享，shareMobile，shareEmail可选填1个） 必填
	 */
	public ShareFileRequest(long fileId, String shareMobile, String shareEmail) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
		// Both contact fields are always set, even when one is null, so which one counts is left
		// to the server.
		setRequestParam("shareMobile", shareMobile);
		setRequestParam("shareEmail", shareEmail);
	}

	@Override
	public Void send(Session session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream in = send(REQUEST_URI);
		
		// The body is not parsed, so only exceptions from the send itself reach the caller.
		if(in != null)
			in.close();
		
		if(mbCancelled)
			throw new CancellationException();
		
		return null;
	}

}
