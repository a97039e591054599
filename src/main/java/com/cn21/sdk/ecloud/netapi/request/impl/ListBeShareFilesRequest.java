/*
 * Retrieves a BeSharedFileList from the listBeSharedFiles action, with no query parameters. send
 * adds the session headers, performs the GET, and throws on cancellation or an absent body. It
 * then parses the stream with BeSharedFileListAnalysis and returns the parsed list.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.BeSharedFileListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.BeSharedFileList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ListBeShareFilesRequest extends RestfulRequest<BeSharedFileList>{
	private static final String ACTION_NAME = "listBeSharedFiles.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public ListBeShareFilesRequest() {
		super("GET");
	}

	@Override
	public BeSharedFileList send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		BeSharedFileListAnalysis analysis = new BeSharedFileListAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		// When the analysis reports failure, its error code and message are raised as
		// ECloudResponseException instead of returning _beSharedFileList.
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._beSharedFileList;
	}

}
