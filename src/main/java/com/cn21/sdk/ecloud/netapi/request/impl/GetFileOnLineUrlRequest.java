/*
 * Posts a file uri to a conversion action and returns the FileOnLineReadUrl parsed from the reply.
 * Its endpoint differs from the other requests, but the flow is the same. send adds session
 * headers, sends the request, and checks for cancellation and an empty body. It parses with
 * FileOnLineReadUrlAnalysis, then returns or throws.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileOnLineReadUrlAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.FileOnLineReadUrl;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取文件转换URL
 */
public class GetFileOnLineUrlRequest extends RestfulRequest<FileOnLineReadUrl> {

	public GetFileOnLineUrlRequest(String uri) {
		super("POST");
		// The single uri parameter is passed on unchecked, including null.
		setRequestParam("uri", uri);
	}

	/**
	 * @return 文件转换URL
	 */
	@Override
	public FileOnLineReadUrl send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		String requestURL = REQUEST_URI;
		addSessionHeaders(session, ACTION_NAME);

		InputStream input = send(requestURL);
		if (mbCancelled) {
			throw new CancellationException();
		}

		if (input == null) {
			throw new ECloudResponseException("No response content!");
		}
		FileOnLineReadUrlAnalysis fileOnLineReadUrl = new FileOnLineReadUrlAnalysis();
		Analysis.parser(fileOnLineReadUrl, input);

		input.close();

		// Success returns the parsed object; failure throws with the parsed error code and
		// message.
		if (fileOnLineReadUrl.succeeded()) {
			return fileOnLineReadUrl._fileonlinereadurl;
		}
		throw new ECloudResponseException(fileOnLineReadUrl._error._code, fileOnLineReadUrl._error._message);
	}
	
//fields:
	private static final String REQUEST_URI = "http://203.0.113.10:8081/admin/approxy/convSvc.action";
	private static final String ACTION_NAME = "convSvc.action";


}
