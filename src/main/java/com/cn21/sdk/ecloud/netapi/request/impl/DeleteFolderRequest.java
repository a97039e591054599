/*
 * Posts a folder id and a deletion mode to the delete-folder action and returns null on
 * completion. The flow matches the other requests that return no body: add session headers, send,
 * and close the body if any. It then throws CancellationException when the cancelled flag is set.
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
 * DeleteFolderRequest
 *
 */
public final class DeleteFolderRequest extends RestfulRequest<Void> {

	/**
	 * 准备删除的目录id
	 *
	 * @param folderId 要删除目录id
	 * @param forcedDelete 是否彻底删除
	 */
	public DeleteFolderRequest(long folderId, boolean forcedDelete) {
		super("POST");
		setRequestParam("folderId", String.valueOf(folderId));
		// true becomes "1" and false becomes "0"; both the id and the mode are always sent.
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
		
		InputStream input = send(requestURL);
		// A null body is allowed here and simply skipped, unlike the parsing requests, which treat
		// it as an error.
		if (input != null) {
			input.close();
		}
		
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		return null;
	}
	
//fields:
	private static final String REQUEST_URI = "https://api.cloud.189.cn/deleteFolder.action";
	private static final String ACTION_NAME = "deleteFolder.action";
	
};
