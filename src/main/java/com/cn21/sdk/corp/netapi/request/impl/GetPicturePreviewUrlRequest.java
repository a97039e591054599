/*
 * Gets a preview URL for a picture file in a corp space. send attaches session headers, issues the
 * GET with the file and corp ids, and throws on cancellation or an empty body. It then parses the
 * body with PicturePreviewUrlAnalysis and returns only the previewUrl string. A failed parse
 * result becomes a CorpResponseException with the server's code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.PicturePreviewUrlAnalysis;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetPicturePreviewUrlRequest extends RestfulRequest<String> {

	private static final String ACTION_NAME = "api/createShareLink4Show.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/" + ACTION_NAME;
	
    /**
     * @param corpId corpId
     * @param fileId fileId
     */
	public GetPicturePreviewUrlRequest(long corpId, long fileId) {
		super("GET");
		setRequestParam("fileId", String.valueOf(fileId));
		setRequestParam("corpId", String.valueOf(corpId));
	}
	
	@Override
	public String send(Session session) throws CorpResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		
		// The cancellation flag is read after the call returns, so a cancelled request throws even
		// when a body arrived.
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		if (null == is) {
			throw new CorpResponseException("No response content!");
		}
		
		PicturePreviewUrlAnalysis analysis = new PicturePreviewUrlAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		if (!analysis.succeeded()) {
			throw new CorpResponseException(analysis._error._code, analysis._error._message);
		}
		// Only the URL string is handed back; the rest of the parsed preview object is dropped.
		return analysis.picturePreviewUrl.previewUrl;
	}

}
