/*
 * Fetches one folder's metadata from the getFolderInfo action, looked up either by numeric id or
 * by path. The chosen constructor stores the lookup key as a query parameter. send then adds the
 * session headers, performs the GET, rejects a cancelled call or a missing body, and parses the
 * stream with FolderAnalysis. It returns the parsed Folder, or throws the server's error code and
 * message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FolderAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class GetFolderInfoRequest extends RestfulRequest<Folder>{
	private static final String ACTION_NAME = "getFolderInfo.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public GetFolderInfoRequest(long folderId) {
		super("GET");
		setRequestParam("folderId", String.valueOf(folderId));
	}
	
	public GetFolderInfoRequest(String folderPath) {
		super("GET");
		if (folderPath != null) {
			// A null path adds no parameter, so the request goes out with no lookup key at all.
			setRequestParam("folderPath", folderPath);
		}
	}
	
	@Override
	public Folder send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		// Cancellation is checked before the null-stream check, so a cancelled call reports
		// CancellationException even when no body arrived.
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		FolderAnalysis analysis = new FolderAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._folder;
	}

}
