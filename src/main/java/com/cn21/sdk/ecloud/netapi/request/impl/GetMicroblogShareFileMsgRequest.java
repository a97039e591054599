/*
 * Requests the share message text for one file from the getMicroblogShareFileMsg action and
 * returns it as a String. The constructor puts the file id into the fileId query parameter. send
 * adds the session headers, performs the GET, checks for cancellation and a missing body, then
 * parses the body with WeiboShareMessageAnalysis.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.WeiboShareMessageAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class GetMicroblogShareFileMsgRequest extends RestfulRequest<String>{
	private static final String ACTION_NAME = "getMicroblogShareFileMsg.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public GetMicroblogShareFileMsgRequest(long file_id) {
		super("GET");
		setRequestParam("fileId", String.valueOf(file_id));
	}

	@Override
	public String send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		WeiboShareMessageAnalysis analysis = new WeiboShareMessageAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		// A failed parse result becomes an ECloudResponseException carrying the server's code and
		// message; otherwise the parsed mShareMsg is returned.
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.mShareMsg;
	}

}
