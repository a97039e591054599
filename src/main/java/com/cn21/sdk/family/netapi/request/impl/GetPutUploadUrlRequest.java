/*
 * Obtains the URL to use for a PUT-style upload into a family space. The constructor adds familyId
 * as the only request parameter. send signs the request with session headers for ACTION_NAME,
 * issues a GET and parses the body with PutUploadUrlAnalysis. It returns analyzer.fileUploadUrl,
 * and throws on cancellation, an empty body or an error reported by the analysis.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.PutUploadUrlAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取Putupload方式需要的Url
 */
public class GetPutUploadUrlRequest extends RestfulRequest<String> {
	private static final String ACTION_NAME = "family/file/getFamilyPutUploadUrl.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/file/getFamilyPutUploadUrl.action";

	public GetPutUploadUrlRequest(long familyId) {
		super("GET");
		// The long familyId is sent as its decimal string, e.g. 42 becomes "42".
		setRequestParam("familyId", String.valueOf(familyId));
	}

	@Override
	public String send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
        InputStream in = send(REQUEST_URI);
        // The cancel check runs after send returns, so no parsing happens for a cancelled request.
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        if (in == null) {
        	throw new FamilyResponseException("No response content!");
        }
        PutUploadUrlAnalysis analyzer = new PutUploadUrlAnalysis();
        Analysis.parser(analyzer, in);
        in.close();
        
        // On success the parsed upload URL is returned as a plain string.
        if (!analyzer.succeeded()) {
        	throw new FamilyResponseException(analyzer._error._code, analyzer._error._message);
        }
		return analyzer.fileUploadUrl;
	}

}
