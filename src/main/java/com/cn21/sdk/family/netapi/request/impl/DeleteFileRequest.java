/*
 * Deletes one family file by id through a GET with session headers, optionally forcing the
 * deletion. The reply is closed without being parsed, so the call returns null once the transport
 * completes, unless the request was cancelled.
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
 * 家庭删除文件接口
 */
public final class DeleteFileRequest extends RestfulRequest<Void> {
	private static final String REQUEST_URI = 
			"https://api.cloud.189.cn/family/file/deleteFile.action";
	private static final String ACTION_NAME = "family/file/deleteFile.action";
	
	public DeleteFileRequest(long familyId, long fileId, boolean isForce) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("fileId", String.valueOf(fileId));
		// The flag is sent as "1" for true and "0" for false; for example, isForce=false sends
		// forcedDelete=0.
		setRequestParam("forcedDelete", isForce ? "1" : "0");
	}

	public Void send(Session session) throws FamilyResponseException, 
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);
		// Closing first means the stream is released even when the cancellation check then throws.
		if (is != null)
			is.close();
		if (mbCancelled)
			throw new CancellationException();
		return null;
	}
}
