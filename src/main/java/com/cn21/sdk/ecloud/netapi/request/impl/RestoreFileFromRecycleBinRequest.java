/*
 * Restores a file from the recycle bin and returns the parent folder ID that the response analysis
 * reports. One constructor sends only the file ID; the other also names a target folder. send adds
 * the session headers, sends, throws on cancellation or an empty body, parses the body with
 * RestoreFileFromRecycleBinAnalysis, and converts a reported failure into ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.RestoreFileFromRecycleBinAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 从回收站恢复文件
 *
 */
public final class RestoreFileFromRecycleBinRequest extends RestfulRequest<Long> {
	private final static String REQUEST_URI = "https://api.cloud.189.cn/restoreFileFromRecycleBin.action";
	private final static String ACTION_NAME = "restoreFileFromRecycleBin.action";
	
	/**
	 * 恢复到默认目录
	 * @param fileId 要恢复的文件ID 必填
	 */
	public RestoreFileFromRecycleBinRequest(long fileId) {
		super("POST");
		// No destParentFolderId is sent, so the server picks the location.
		setRequestParam("fileId", String.valueOf(fileId));
	}
	
	/**
	 * @param destParentFolderId 文件恢复到文件夹ID destParentFolderId 非必填 
	 * @param fileId 要恢复的文件ID 必填
	 */
	public RestoreFileFromRecycleBinRequest(long destParentFolderId, long fileId) {
		// Both arguments are long, and the target folder comes first here, while the file ID comes
		// last. Swapping them still compiles but sends the wrong IDs.
		super("POST");
		setRequestParam("destParentFolderId", String.valueOf(destParentFolderId));
		setRequestParam("fileId", String.valueOf(fileId));
	}
	
	@Override
	public Long send(Session session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream in = send(REQUEST_URI);
		
		if(mbCancelled)
			throw new CancellationException();
		
		// An empty body is rejected after the cancellation check.
		if(null == in)
			throw new ECloudResponseException("No response content!");
		
		RestoreFileFromRecycleBinAnalysis ra = new RestoreFileFromRecycleBinAnalysis();
		Analysis.parser(ra, in);
		in.close();
		
		if(!ra.succeeded())
			throw new ECloudResponseException(ra._error._code, ra._error._message);
		
		// The result is the folder ID read from the response, not a file record.
		return ra.parentFolderId;
	}

}
