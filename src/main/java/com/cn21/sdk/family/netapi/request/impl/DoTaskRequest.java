/*
 * Runs the task named by taskId through a GET with session headers and returns the DoTaskResult
 * parsed from the reply. A missing body is an error. A reply that DoTaskResultAnalysis marks as
 * failed becomes a FamilyResponseException with the server's code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.DoTaskResultAnalysis;
import com.cn21.sdk.family.netapi.bean.DoTaskResult;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 做任务
 *
 */
public class DoTaskRequest extends RestfulRequest<DoTaskResult> {
	
	/**
	 * The endpoint and the action path are instance fields rather than static ones, unlike most of
	 * the sibling requests.
	 */
	private final String REQUEST_URI = 
			"https://api.cloud.189.cn/family/manage/doTask.action";

	private final String ACTION_NAME = "family/manage/doTask.action";
	
	public DoTaskRequest(String taskId) {
		super("GET");
		// taskId is sent unchanged, with no empty check here.
		setRequestParam("taskId", taskId);
	}

	public DoTaskResult send(Session session) throws FamilyResponseException, 
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled)
			throw new CancellationException();

		if (is == null) {
			throw new FamilyResponseException("No response content!");
		} else {
			DoTaskResultAnalysis result = new DoTaskResultAnalysis();
			// Parsing fills the analysis object, which is then asked whether the server reported
			// success.
			Analysis.parser(result, is);
			is.close();
			if (!result.succeeded())
				throw new FamilyResponseException(result._error._code, result._error._message);

			return result.doTaskResult;
		}
	}
}
