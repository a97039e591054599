/*
 * Fetches a download URL for one file in a family space. The constructor puts familyId and fileId
 * into the request parameters. send then adds session headers, issues a GET and parses the
 * response body with FileDownloadUrlAnalysis. It returns the parsed URL string. Each failure path
 * ends in an exception rather than a null result: cancellation, an empty body, or an analysis that
 * reports an error.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FileDownloadUrlAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取文件下载Url
 */
public final class GetFileDownloadUrlRequest extends RestfulRequest<String> {
	/**
	 * ACTION_NAME is given to addSessionHeaders, and REQUEST_URI is where the request is sent;
	 * both name the same action path.
	 */
	private static final String ACTION_NAME = "family/file/getFileDownloadUrl.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/file/getFileDownloadUrl.action";

	public GetFileDownloadUrlRequest(long familyId, long fileId) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public String send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
        // The cancel flag is read after send returns, so a request cancelled mid-flight stops here
        // before any parsing.
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        if (in == null) {
        	throw new FamilyResponseException("No response content!");
        }
        FileDownloadUrlAnalysis analyzer = new FileDownloadUrlAnalysis();
        Analysis.parser(analyzer, in);
        in.close();
        
        // A failed analysis carries the server's error code and message into the exception.
        if (!analyzer.succeeded()) {
        	throw new FamilyResponseException(analyzer._error._code, analyzer._error._message);
        }
		return analyzer.fileDownloadUrl;
	}

}
