/*
 * Removes work-room files for a corp. The constructor queues corpId and the fileIdList string as
 * GET parameters and attaches a behavior bean. send then adds session headers and fetches the
 * body. It parses the body with RenameWorkRoomFileAnalysis and returns its isSuccess flag, or
 * throws the server's error.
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

public class RemoveWorkRoomFileRequest extends RestfulRequest<Boolean> {
	private static final String ACTION_NAME = "user/removeWorkFile.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/user/removeWorkFile.action";

	public RemoveWorkRoomFileRequest(String corpId, String fileIdList) {
		super("GET");

		setRequestParam("corpId", corpId);
		setRequestParam("fileIdList", fileIdList);
		setUserBehaviorBean(new UserBehaviorBean(14));
	}

	@Override
	public Boolean send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		// Cancellation is checked before the null body, so a cancelled request raises
		// CancellationException even when no stream came back.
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
			// The server's error code is translated and recorded on the behavior bean before the
			// exception is thrown, so the logged status reflects the failure.
			if (mUserBehaviorBean != null) {
				mUserBehaviorBean.sc = CorpResponseException.parseReason(responseAnalysis._error._code);
			}
			throw new CorpResponseException(responseAnalysis._error._code, responseAnalysis._error._message);
		}
	}

}
