/*
 * Asks the getUploadFileStatus action for the state of one upload, identified by the upload file
 * id given to the constructor. send adds the session headers and performs the GET. It throws
 * CancellationException if the request was cancelled and ECloudResponseException if no body came
 * back. Otherwise it parses the body with UploadFileStatusAnalysis and returns the resulting
 * UploadFileStatus.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.UploadFileStatusAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UploadFileStatus;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class GetUploadFileStatusRequest extends RestfulRequest<UploadFileStatus>{
	private static final String ACTION_NAME = "getUploadFileStatus.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public GetUploadFileStatusRequest(long uploadFileId) {
		super("GET");
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
	}

	@Override
	public UploadFileStatus send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		UploadFileStatusAnalysis analysis = new UploadFileStatusAnalysis();
		Analysis.parser(analysis, is);
		// The stream is closed after parsing but before the success check, so a server-reported
		// error still leaves the body closed.
		is.close();
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._uploadFileStatus;
	}

}
