/*
 * Saves the work-room files listed in fileIdList for a corp, sending saveType and dumpType as text
 * GET parameters. send adds session headers and parses the body with RenameWorkRoomFileAnalysis.
 * It returns the isSuccess flag or throws the server's error.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.RenameWorkRoomFileAnalysis;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SaveWorkFileC2pRequest extends RestfulRequest<Boolean> {
	private static final String ACTION_NAME = "user/saveWorkFileC2P.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/user/saveWorkFileC2P.action";

	public SaveWorkFileC2pRequest(String corpId, String fileIdList, long saveType, long dumpType) {
		super("GET");

		setRequestParam("corpId", corpId);
		setRequestParam("fileIdList", fileIdList);
		setRequestParam("saveType", String.valueOf(saveType));
		setRequestParam("dumpType", String.valueOf(dumpType));
	}

	@Override
	public Boolean send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		// Cancellation is tested first, so a cancelled call never reaches parsing even if a stream
		// came back.
		if (mbCancelled) {
			throw new CancellationException();
		} else if (is == null) {
			throw new CorpResponseException("No response content!");
		}

		RenameWorkRoomFileAnalysis responseAnalysis = new RenameWorkRoomFileAnalysis();

		Analysis.parser(responseAnalysis, is);

		is.close();

		// No behavior bean is involved here, and a failed analysis passes the server's code and
		// message straight into CorpResponseException.
		if (responseAnalysis.succeeded()) {
			return responseAnalysis.isSuccess;
		} else {
			throw new CorpResponseException(responseAnalysis._error._code, responseAnalysis._error._message);
		}
	}

}
