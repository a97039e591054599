/*
 * Posts a file id and a deletion mode to the delete-file action. send returns null once the call
 * completes and the cancellation flag is clear.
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
 * 删除文件
 *
 */
public final class DeleteFileRequest extends RestfulRequest<Void> {
	
	/**
	 * 构造
	 *
	 * @param fileId 文件id
	 * @param forcedDelete 是否彻底删除
	 */
	public DeleteFileRequest(long fileId, boolean forcedDelete) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
		// The boolean is encoded as text, so forcedDelete=true sends "1" and false sends "0"; the
		// parameter is always present.
		setRequestParam("forcedDelete", forcedDelete ? "1" : "0");
	}

	/**
	 * @param session 只接收已经登录的会话，未登录的抛出IllegalArgumentException异常
	 * @return null
	 */
	@Override
	public Void send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		String requestURL = REQUEST_URI;
		addSessionHeaders(session, ACTION_NAME);

		// The reply body is only closed, never parsed; closing happens before the cancellation
		// check so it runs whether or not the call was cancelled.
		InputStream content = send(requestURL);
		if (content != null) {
			content.close();
		}
		if (mbCancelled) {
			throw new CancellationException();
		}

		return null;
	}

//fields:
	private static final String REQUEST_URI = "https://api.cloud.189.cn/deleteFile.action";
	private static final String ACTION_NAME = "deleteFile.action";

}
