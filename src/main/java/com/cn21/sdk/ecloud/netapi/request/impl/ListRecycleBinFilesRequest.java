/*
 * Pages through entries of the listRecycleBinFiles action, and the constructor fixes which page
 * and page size the request asks for. send adds the session headers, performs the GET, and throws
 * on cancellation or a missing body. It then parses with RecycleFileListAnalysis and returns the
 * resulting FileList.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.RecycleFileListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.FileList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ListRecycleBinFilesRequest extends RestfulRequest<FileList>{
	private static final String ACTION_NAME = "listRecycleBinFiles.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	/**
	 * pageNum and pageSize are sent as request parameters.
	 */
	public ListRecycleBinFilesRequest(int pageNum, int pageSize) {
		super("GET");
		// Values pass through unchecked, for example pageNum 1 and pageSize 20 become "1" and
		// "20", and zero or negative numbers are sent as given.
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
		
		// The recycle listing uses its own RecycleFileListAnalysis, although the result type is
		// the same FileList that ListMediaFilesRequest returns.
		RecycleFileListAnalysis analysis = new RecycleFileListAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._fileList;
	}

}
