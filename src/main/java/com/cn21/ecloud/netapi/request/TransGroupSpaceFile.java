/*
 * Sends a group-space file id, with an optional destination folder and destination group space, in
 * one POST call, and reports whether any reply body came back. The constructor always sends fileId
 * and adds each destination only when it is not -1. transGroupSpaceFile sends the request and
 * returns is != null without parsing the body.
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
 * 转存群空间文件
 */
final public class TransGroupSpaceFile extends ApiRequest {
	public TransGroupSpaceFile(long fileId, long dstParentFolderId, long dstGroupSpaceId) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
		// -1 marks an absent destination. For example, (5, -1, 42) sends fileId and
		// dstGroupSpaceId but no dstParentFolderId.
		if(dstParentFolderId != -1)
			setRequestParam("dstParentFolderId", String.valueOf(dstParentFolderId));
		if(dstGroupSpaceId != -1)
			setRequestParam("dstGroupSpaceId", String.valueOf(dstGroupSpaceId));
	}

	@Override
	public Object execute(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		return transGroupSpaceFile(session);
	}
	
	public Boolean transGroupSpaceFile(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		addUrlParam(session, "transGroupSpaceFile.action");
		InputStream is = send("https://api.cloud.189.cn/transGroupSpaceFile.action");
		if (mbCancelled)
			throw new CancellationException();
		
		return (is != null);
	}
}
