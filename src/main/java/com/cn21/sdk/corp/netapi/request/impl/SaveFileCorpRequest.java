/*
 * Saves files for a corp by sending pFileIds, cFileId and corpId as GET parameters, plus dumpType
 * when given. send discards the response body and returns null.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class SaveFileCorpRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "api/saveFileP2C.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/saveFileP2C.action";

	public SaveFileCorpRequest(String pFileIds, String cFileId, long corpId, Integer dumpType) {
		super("GET");
		setRequestParam("pFileIds", pFileIds);
		setRequestParam("cFileId", cFileId);
		setRequestParam("corpId", String.valueOf(corpId));
		// A null dumpType leaves the parameter out entirely rather than sending the text null.
		if (dumpType != null)
			setRequestParam("dumpType", String.valueOf(dumpType));
	}

	@Override
	public Void send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream is = send(REQUEST_URI);

		// The body is closed without being read, so no server error is parsed or raised here, and
		// only a cancellation throws.
		if (is != null) {
			is.close();
		}

		if (mbCancelled) {
			throw new CancellationException();
		}

		return null;
	}

}
