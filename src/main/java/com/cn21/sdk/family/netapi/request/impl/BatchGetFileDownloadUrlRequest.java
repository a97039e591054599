/*
 * Asks the service for download addresses of several files in one family group at once and returns
 * them as a FileDownloadUrlList. The constructor turns the family id and each file id into GET
 * parameters. send attaches session headers, makes the call, aborts if cancelled, and parses the
 * body with BatchFileDownloadUrlAnalysis. A missing body or a reported error ends in
 * FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.BatchFileDownloadUrlAnalysis;
import com.cn21.sdk.family.netapi.bean.FileDownloadUrlList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取文件下载地址
 * 
 */
public final class BatchGetFileDownloadUrlRequest extends
		RestfulRequest<FileDownloadUrlList> {

	private static final String ACTION_NAME = "family/file/batchGetFileDownloadUrl.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/family/file/batchGetFileDownloadUrl.action";

	/**
	 * 批量获取文件下载地址
	 * 
	 * @param familyId
	 *            家庭云id
	 * @param fileIdList
	 *            必填，文件id列表
	 */
	public BatchGetFileDownloadUrlRequest(long familyId, List<Long> fileIdList) {
		super("GET");

		setRequestParam("familyId", String.valueOf(familyId));
		// A null list sends only familyId. Each id is added under the same name fileIdList, in
		// list order; for example, [5, 9] adds "5" and then "9".
		if (fileIdList != null) {
			for (int i = 0; i < fileIdList.size(); i++) {
				// A null element throws NullPointerException here, because of the unboxing through
				// longValue().
				setRequestParam("fileIdList", String.valueOf(fileIdList.get(i).longValue()));
			}
		}
	}

	@Override
	public FileDownloadUrlList send(Session session)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream inputStream = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		}

		// The parsed list is returned only after succeeded() confirms that the reply holds no
		// error.
		if (inputStream != null) {
			BatchFileDownloadUrlAnalysis analysis = new BatchFileDownloadUrlAnalysis();
			Analysis.parser(analysis, inputStream);
			inputStream.close();

			if (!analysis.succeeded()) {
				throw new FamilyResponseException(analysis._error._code,
						analysis._error._message);
			}

			return analysis._downloadUrlList;
		}

		// Unlike the Void requests that only check for errors, a null stream here is a failure,
		// because a result is required.
		throw new FamilyResponseException("No response content!");
	}
}
