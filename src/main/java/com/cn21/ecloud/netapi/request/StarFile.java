package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 星标文件
 */
final public class StarFile extends ApiRequest {

	public StarFile(long fileId) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public Object execute(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		return starFile(session);
	}
	
	/**
	 * The result is true when any body came back and false when send returned null; the body is
	 * not parsed, and the stream is closed so the service's connection is free for its next call.
	 */
	public Boolean starFile(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		addUrlParam(session, "setStarFile.action");
		InputStream is = send("https://api.cloud.189.cn/setStarFile.action");
		if (is != null) {
			is.close();
		}
		// Cancellation is checked before the result is computed, so a cancelled call never returns
		// false.
		if (mbCancelled)
			throw new CancellationException();
		
		return (is != null);
	}
}
