package com.cn21.sdk.ecloud.netapi.request.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.cn21.sdk.ecloud.netapi.util.HelperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 提交上传文件: ends an upload at the commit URL the server gave for it and returns the stored file.
 */
public final class CommitUploadFileRequest extends RestfulRequest<File> {

	private final String mCommitUrl;
	private final String mDate;

	/**
	 * @param uploadFileId 上传文件ID
	 * @param fileCommitUrl the commit URL of the upload (UploadFileStatus.fileCommitUrl)
	 * @param date the server Date to sign with, as an earlier response gave it; null or empty to
	 *            sign with the current server time
	 * @param opType 重名文件操作：1为重命名，2为抛出错误，3为覆盖；0 leaves it to the server
	 */
	public CommitUploadFileRequest(long uploadFileId, String fileCommitUrl, String date, int opType) {
		super("POST");
		mCommitUrl = fileCommitUrl;
		mDate = date;
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
		if (0 != opType) {
			setRequestParam("opertype", String.valueOf(opType));
		}
	}

	@Override
	public File send(Session session) throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		if (TextUtils.isEmpty(mCommitUrl)) {
			throw new IllegalArgumentException("commit url is empty!");
		}
		String path = Uri.parse(mCommitUrl).getPath();
		if (path == null) {
			throw new IllegalArgumentException("url format error!");
		}
		// The signature covers the commit URL's own path.
		addSessionHeaders(session, path);
		if (session != null && !TextUtils.isEmpty(mDate)) {
			setHeader("Date", mDate);
			setHeader("Signature", HelperUtil.getSignatrue(path, session.getSessionKey(),
					session.getSessionSecret(), mHttpRequest.getMethod(), mDate));
		}

		InputStream in = send(mCommitUrl);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}

		FileAnalysis analysis = new FileAnalysis();
		Analysis.parser(analysis, in);
		in.close();
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis._file;
	}
}
