/*
 * Renames one work-room file. The constructor queues corpId, fileId and the new fileName as GET
 * parameters and attaches a behavior bean. send adds session headers keyed by the action name and
 * reads the body through RenameWorkRoomFileAnalysis. It returns the isSuccess flag.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.RenameWorkRoomFileAnalysis;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;
import com.cn21.sdk.corp.netlog.UserBehaviorBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class RenameWorkRoomFileRequest extends RestfulRequest<Boolean> {
	private static final String ACTION_NAME = "user/renameWorkFile.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/user/renameWorkFile.action";

	public RenameWorkRoomFileRequest(String corpId, String fileId, String fileName) {
		super("GET");

		setRequestParam("corpId", corpId);
		setRequestParam("fileId", fileId);
		setRequestParam("fileName", fileName);
		setUserBehaviorBean(new UserBehaviorBean(18));
	}

	@Override
	public Boolean send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		// A cancelled request throws CancellationException before any parsing. This takes priority
		// over a null body, which is reported as a CorpResponseException.
		if (mbCancelled) {
			throw new CancellationException();
		} else if (is == null) {
			throw new CorpResponseException("No response content!");
		}

		RenameWorkRoomFileAnalysis responseAnalysis = new RenameWorkRoomFileAnalysis();

		Analysis.parser(responseAnalysis, is);

		is.close();

		if (responseAnalysis.succeeded()) {
			return responseAnalysis.isSuccess;
		} else {
			// The bean set in the constructor gets its status from
			// CorpResponseException.parseReason of the error code. The same code and message are
			// then thrown.
			if (mUserBehaviorBean != null) {
				mUserBehaviorBean.sc = CorpResponseException.parseReason(responseAnalysis._error._code);
			}
			throw new CorpResponseException(responseAnalysis._error._code, responseAnalysis._error._message);
		}
	}

}
