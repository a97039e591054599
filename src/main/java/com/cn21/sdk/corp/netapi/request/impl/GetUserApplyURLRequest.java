/*
 * Returns a QrcodeURLResult for one corp. send adds session headers, issues the GET with the corp
 * id, and throws on cancellation or an empty body. It then parses with UserApplyURLAnalysis,
 * closes the stream and returns URLResult, or throws a CorpResponseException carrying the server's
 * code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UserApplyURLAnalysis;
import com.cn21.sdk.corp.netapi.bean.QrcodeURLResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取二维码id和地址
 */
public class GetUserApplyURLRequest extends RestfulRequest<QrcodeURLResult> {
	/**
	 * The action path feeds both addSessionHeaders and REQUEST_URI, so editing it changes the
	 * endpoint and the header input together.
	 */
	private static final String ACTION_NAME = "admin/getUserApplyURL.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/"+ ACTION_NAME;

	public GetUserApplyURLRequest(String corpId) {
		super("GET");
		setRequestParam("corpId", corpId);
	}

	@Override
	public QrcodeURLResult send(Session session) throws CorpResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (null == is) {
			throw new CorpResponseException("No response content!");
		}
		UserApplyURLAnalysis analysis = new UserApplyURLAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		if (!analysis.succeeded()) {
			throw new CorpResponseException(analysis._error._code,
					analysis._error._message);
		}

		return analysis.URLResult;
	}
}
