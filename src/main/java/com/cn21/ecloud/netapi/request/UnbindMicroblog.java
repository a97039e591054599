/*
 * Removes the binding to the microblog account named by microblogCode through a POST call. execute
 * forwards to unbindMicroblog, which sends to the unbind action, closes any reply without reading
 * it and returns null. The reply's status is not checked.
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
 * 解除微博绑定
 */
final public class UnbindMicroblog extends ApiRequest {
	public UnbindMicroblog(String microblogCode) {
		super("POST");
		setRequestParam("microblogCode", microblogCode);
	}

	@Override
	public Object execute(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		return unbindMicroblog(session);
	}
	
	public Void unbindMicroblog(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		addUrlParam(session, "unbindMicroblog.action");
		InputStream is = send("https://api.cloud.189.cn/unbindMicroblog.action");
		if (is != null)
			is.close();

		// This check follows the close, so the stream is released before CancellationException is
		// thrown.
		if (mbCancelled)
			throw new CancellationException();

		return null;
	}
}
