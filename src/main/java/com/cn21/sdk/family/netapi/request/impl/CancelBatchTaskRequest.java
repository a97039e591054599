/*
 * Cancels a batch task within a family group. It sends familyId and taskId as POST parameters and
 * reports whether the cancel took effect. send adds session headers, makes the call and checks for
 * cancellation. It then parses the reply with MergeConflictTaskAnalysis and turns that analysis's
 * result field into a Boolean.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.MergeConflictTaskAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 取消任务
 * 
 */
public class CancelBatchTaskRequest extends RestfulRequest<Boolean> {

	private static final String ACTION_NAME = "batch/cancelBatchTask.action";

	private static final String REQUEST_URI = "http://api.home.cloud.189.cn/batch/cancelBatchTask.action";

	/**
	 * 取消任务
	 * 
	 * @param familyId
	 *            家庭云id
	 * @param taskId
	 *            任务id
	 */
	public CancelBatchTaskRequest(long familyId, String taskId) {
		// Unlike most requests here, this one uses POST, and its endpoint is on a different host
		// from the family API calls.
		super("POST");

		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("taskId", taskId);
	}

	@Override
	public Boolean send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream inputStream = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		}

		if (inputStream != null) {
			// The reply is read with MergeConflictTaskAnalysis, which supplies the numeric result
			// checked below.
			MergeConflictTaskAnalysis analysis = new MergeConflictTaskAnalysis();
			Analysis.parser(analysis, inputStream);
			inputStream.close();

			if (!analysis.succeeded()) {
				throw new FamilyResponseException(analysis._error._code,
						analysis._error._message);
			} else {
				// Only a result of exactly 0 gives true. For example, 0 returns true, while 1 or
				// -1 returns false, even though the reply counted as succeeded.
				return analysis.result == 0L;
			}
		}

		throw new FamilyResponseException("No response content!");
	}

}
