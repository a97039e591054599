/*
 * Posts an applyStatus value for a corp through the admin action. The constructor queues corpId
 * and applyStatus as GET parameters. send adds session headers, fetches the body and parses it
 * with CorpApplyStatusAnalysis. It returns corpApplyStatusResult or throws the server's error.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.CorpApplyStatusAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpApplyStatusResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 更新入企申请状态（管理员审核入企申请）
 */
public class UpdateCorpApplyStatusRequest extends RestfulRequest<CorpApplyStatusResult> {
	private static final String ACTION_NAME = "admin/updateCorpApplyStatus.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/admin/updateCorpApplyStatus.action";

	public UpdateCorpApplyStatusRequest(String corpId, long applyStatus) {
		super("GET");

		setRequestParam("corpId", corpId);
		// applyStatus is passed as a long and sent as its decimal text, so 1 becomes
		// applyStatus=1.
		setRequestParam("applyStatus", String.valueOf(applyStatus));
	}

	@Override
	public CorpApplyStatusResult send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		// Cancellation is reported first, and only a non-cancelled missing body becomes a
		// CorpResponseException.
		if (mbCancelled) {
			throw new CancellationException();
		} else if (is == null) {
			throw new CorpResponseException("No response content!");
		}

		CorpApplyStatusAnalysis responseAnalysis = new CorpApplyStatusAnalysis();
		Analysis.parser(responseAnalysis, is);
		is.close();

		if (responseAnalysis.succeeded()) {
			return responseAnalysis.corpApplyStatusResult;
		} else {
			// Failures record nothing on a behavior bean, and the code and message go straight to
			// the caller.
			throw new CorpResponseException(responseAnalysis._error._code, responseAnalysis._error._message);
		}
	}

}
