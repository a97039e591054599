/*
 * Deletes one family folder by id through a GET with session headers and a forced-delete flag.
 * Like the file deletion request, it closes the reply unread and returns null unless the request
 * was cancelled.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 家庭删除文件夹接口
 */
public final class DeleteFolderRequest extends RestfulRequest<Void> {
	private static final String REQUEST_URI = 
			"https://api.cloud.189.cn/family/file/deleteFolder.action";
	private static final String ACTION_NAME = "family/file/deleteFolder.action";
	
	public DeleteFolderRequest(long familyId, long folderId, boolean isForce) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("folderId", String.valueOf(folderId));
		// Encoded as "1" or "0"; for example, isForce=true sends forcedDelete=1.
		setRequestParam("forcedDelete", isForce ? "1" : "0");
	}

	public Void send(Session session) throws FamilyResponseException, 
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);
		// The body is not inspected, so a refusal that the server reports in its reply does not
		// become an exception here.
		if (is != null)
			is.close();
		if (mbCancelled)
			throw new CancellationException();
		return null;
	}
}
