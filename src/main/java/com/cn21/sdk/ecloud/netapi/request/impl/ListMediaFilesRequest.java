/*
 * Lists media files under a folder through the listMediaFiles action and returns the parsed
 * FileList. Unlike ListFilesRequest, every option is a primitive and every one is sent, including
 * pageNum and pageSize. There is no fileType, orderBy or descending parameter. send follows the
 * same sequence: session headers, GET, cancellation check, empty-body check, FileListAnalysis
 * parse and success check.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ListMediaFilesRequest extends RestfulRequest<FileList>{
	private static final String ACTION_NAME = "listMediaFiles.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public ListMediaFilesRequest(long folderId, int recursive, int iconOption, int mediaType, int mediaAttr, int pageNum, int pageSize) {
		super("GET");
		// Each value is sent as its decimal string, for example folderId 0 becomes "0" and
		// pageSize 30 becomes "30", and none of them can be left out.
		setRequestParam("folderId", String.valueOf(folderId));
		setRequestParam("recursive", String.valueOf(recursive));
		setRequestParam("mediaType", String.valueOf(mediaType));
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOption));
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
	}

	@Override
	public FileList send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		FileListAnalysis analysis = new FileListAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		
		// Only _fileList is returned, so any lastRev held by the analysis is dropped here.
		return analysis._fileList;
	}

}
