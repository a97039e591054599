/*
 * Retrieves a list of WeiboBind entries from the listMicroblogBind action, with no query
 * parameters. send attaches the session headers, performs the GET, and throws on cancellation or
 * an absent body. It then parses the body with WeiboBindAnalysis and returns its mWeiboBinds list.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.WeiboBindAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.WeiboBind;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ListMicroblogBindRequest extends RestfulRequest<List<WeiboBind>>{
	private static final String ACTION_NAME = "listMicroblogBind.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	public ListMicroblogBindRequest() {
		super("GET");
	}

	@Override
	public List<WeiboBind> send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (is == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		WeiboBindAnalysis analysis = new WeiboBindAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		// A failed analysis is raised as ECloudResponseException with the server's code and
		// message, so callers never receive the list from an error reply.
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.mWeiboBinds;
	}

}
