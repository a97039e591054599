/*
 * Queries the progress of a batch task in family storage and returns the BatchTaskStatus read by
 * GetBatchTaskStatusAnalysis. The request is a POST to the home-cloud host, not the host the
 * family management calls use, and carries familyId and the task id. send adds session headers for
 * the action, sends, and checks cancellation before the empty-response case. It then parses,
 * closes the stream and converts a reported failure into FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.GetBatchTaskStatusAnalysis;
import com.cn21.sdk.family.netapi.bean.BatchTaskStatus;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 家庭存储通用 batch 接口实现
 * 
 */
public class GetBatchTaskStatusRequest extends RestfulRequest<BatchTaskStatus> {

	private static final String ACTION_NAME = "batch/getBatchTaskStatus.action";
	private static final String REQUEST_URI = "http://api.home.cloud.189.cn/" + ACTION_NAME;

	/**
	 * @param familyId
	 *            家庭id
	 * @param taskId
	 * 			      任务id
	 */
	public GetBatchTaskStatusRequest(long familyId, String taskId) {
		super("POST");
		setRequestParam("familyId", String.valueOf(familyId));
		// taskId is handed over as given, with no null or empty check here.
		setRequestParam("taskId", taskId);
	}

	/**
	 * 执行发送请求的动作
	 */
	@Override
	public BatchTaskStatus send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseIS = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		}
		if (responseIS == null) {
			throw new FamilyResponseException("No response content!");
		}
		GetBatchTaskStatusAnalysis analysis = new GetBatchTaskStatusAnalysis();
		Analysis.parser(analysis, responseIS);
		responseIS.close();
		if (!analysis.succeeded()) {
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.info;
	}
}
