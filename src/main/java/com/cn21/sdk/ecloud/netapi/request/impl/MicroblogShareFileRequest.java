/*
 * Sends a file ID and a share message to the microblog share endpoint and ignores the response
 * body. send adds the session headers, sends the request, closes any stream that comes back, and
 * then raises CancellationException if the request was cancelled.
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
 * 微博分享文件
 *
 */

public final class MicroblogShareFileRequest extends RestfulRequest<Void> {
	private final static String REQUEST_URI = "https://api.cloud.189.cn/microblogShareFile.action";
	private final static String ACTION_NAME = "microblogShareFile.action";
	
	/**
	 * @param fileId 要分享的文件ID 必填
	 * @param shareFileMsg 分享赠言 必填
	 */
	public MicroblogShareFileRequest(long fileId, String shareFileMsg) {
		super("POST");
		// Both parameters are always set, and the ID is sent as its decimal text, so 42 becomes
		// "42".
		setRequestParam("fileId", String.valueOf(fileId));
		setRequestParam("shareFileMsg", shareFileMsg);
	}

	@Override
	public Void send(Session session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream in = send(REQUEST_URI);
		
		// The body is never read, so a null stream is fine here, and only exceptions thrown by the
		// send reach the caller.
		if(in != null)
			in.close();
		
		// Cancellation is checked after the stream is closed, so a cancelled call still releases
		// the stream before it throws.
		if(mbCancelled)
			throw new CancellationException();
		
		return null;
	}

}
