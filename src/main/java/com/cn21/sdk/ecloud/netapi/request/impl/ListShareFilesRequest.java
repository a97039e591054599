/*
 * Fetches a ShareFileList from the listShareFiles action, with no query parameters. send adds the
 * session headers, performs the GET, and throws on cancellation or an absent body. It then parses
 * the stream with ShareFileListAnalysis and returns the parsed list.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.ShareFileListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.ShareFileList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ListShareFilesRequest extends RestfulRequest<ShareFileList>{
	private static final String ACTION_NAME = "listShareFiles.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public ListShareFilesRequest() {
		super("GET");
	}

	@Override
	public ShareFileList send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		ShareFileListAnalysis analysis = new ShareFileListAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		// An unsuccessful analysis becomes an ECloudResponseException with the server's code and
		// message rather than returning _shareFileList.
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		
		return analysis._shareFileList;
	}

}
