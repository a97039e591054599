/*
 * Sends a message for a given tag through the device API. The constructor queues the tag as its
 * only GET parameter. send adds session headers, parses the body with
 * EquipmentManagementResultAnalysis and returns its mResult. On failure it throws the server's
 * error.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.EquipmentManagementResultAnalysis;
import com.cn21.sdk.corp.netapi.bean.EquipmentManagementResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SendMsgRequest extends RestfulRequest<EquipmentManagementResult> {
	private static final String ACTION_NAME = "api/device/sendMsg.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/device/sendMsg.action";

	public SendMsgRequest(String tag) {
		super("GET");

		setRequestParam("tag", tag);
	}

	@Override
	public EquipmentManagementResult send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		// A cancelled request raises CancellationException ahead of the null-body check, so
		// callers can tell cancellation from an empty response.
		if (mbCancelled) {
			throw new CancellationException();
		} else if (is == null) {
			throw new CorpResponseException("No response content!");
		}

		EquipmentManagementResultAnalysis responseAnalysis = new EquipmentManagementResultAnalysis();

		Analysis.parser(responseAnalysis, is);

		is.close();

		if (responseAnalysis.succeeded()) {
			return responseAnalysis.mResult;
		} else {
			// This constructor sets no bean, so the recorded status applies only when
			// setUserBehaviorBean was called before send.
			if (mUserBehaviorBean != null) {
				mUserBehaviorBean.sc = CorpResponseException.parseReason(responseAnalysis._error._code);
			}
			throw new CorpResponseException(responseAnalysis._error._code, responseAnalysis._error._message);
		}
	}

}
