package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.BatchFileDownloadUrlAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.FileDownloadUrlList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 批量获取文件下载地址
 */
public final class BatchGetFileDownloadUrlRequest extends RestfulRequest<FileDownloadUrlList> {

	private static final String ACTION_NAME = "batchGetFileDownloadUrl.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	/**
	 * @param fileIds 文件ID列表，每个ID一个fileIdList参数
	 * @param multiFlag true 时返回多线程下载地址
	 */
	public BatchGetFileDownloadUrlRequest(long[] fileIds, boolean multiFlag) {
		this(fileIds, multiFlag, 0);
	}

	/**
	 * @param flag 是否同步标记，1表示同步，缺省为0
	 */
	public BatchGetFileDownloadUrlRequest(long[] fileIds, boolean multiFlag, int flag) {
		super("GET");
		if (fileIds != null) {
			for (long fileId : fileIds) {
				setRequestParam("fileIdList", String.valueOf(fileId));
			}
		}
		setRequestParam("multiFlag", multiFlag ? "1" : "0");
		if (0 != flag) {
			setRequestParam("flag", String.valueOf(flag));
		}
	}

	@Override
	public FileDownloadUrlList send(Session session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}

		BatchFileDownloadUrlAnalysis analysis = new BatchFileDownloadUrlAnalysis();
		Analysis.parser(analysis, in);
		in.close();
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		// An answer without a downloadUrlList element is an empty list.
		return analysis._downloadUrlList != null ? analysis._downloadUrlList : new FileDownloadUrlList();
	}
}
