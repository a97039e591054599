/*
 * Finishes a file upload by calling a commit address supplied by the caller, then returns the
 * resulting File. The constructors store the family id, upload-file id and commit address, may add
 * a ResumePolicy header, and install a transfer status-code resolver. send derives the session
 * action from the commit address's path, adds FamilyId and UploadFileId headers, makes a GET call,
 * checks for cancellation, and parses the body with FileAnalysis. A missing body or a reported
 * error throws FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.net.Uri;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FileAnalysis;
import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;
import com.cn21.sdk.family.netapi.request.StatusCodeResolverHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 提交上传文件
 * 
 */
public final class CommitUploadFileRequest extends RestfulRequest<File> {

	/**
	 * These values are held until send. The ids become request headers rather than query
	 * parameters.
	 */
	private String mCommitUri;
	private long mFamilyId;
	private long mUploadFileId;

	public CommitUploadFileRequest(long familyId, long uploadFileId,
			String commitUri) {
		// This form passes a null resume policy, so no ResumePolicy header is set.
		this(familyId, uploadFileId, commitUri, null);
	}

	/**
	 * 提交上传文件
	 * 
	 * @param familyId
	 *            文件所属的家庭云ID
	 * @param uploadFileId
	 *            创建文件上传next步骤文件的ID
	 * @param commitUri
	 *            文件提交的URL
	 * @param resumePolicy
	 *            文件提交的重传策略
	 */
	public CommitUploadFileRequest(long familyId, long uploadFileId,
			String commitUri, Long resumePolicy) {
		super("GET");

		mFamilyId = familyId;
		mUploadFileId = uploadFileId;
		mCommitUri = commitUri;

		// The header appears only when a policy is given. For example, 2L produces ResumePolicy:
		// 2.
		if (resumePolicy != null) {
			setHeader("ResumePolicy", String.valueOf(resumePolicy));
		}

		init();
	}

	private void init() {
		// The resolver is set at construction time, so it is in place before send runs.
		setStatusCodeResolver(StatusCodeResolverHelper.createTransferResolver());
	}

	@Override
	public File send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		// The commit address is parsed so that its path can stand in for the fixed action names
		// that the other requests use.
		Uri uri = Uri.parse(mCommitUri);
		if (uri == null) {
			throw new IllegalArgumentException("url format error!");
		}

		// The path of the supplied address is used as the action. For example, an address ending
		// in /upload/commit.action contributes "/upload/commit.action".
		addSessionHeaders(session, uri.getPath());

		// These two headers are set after addSessionHeaders and before the call, so they go out
		// with this request.
		mHttpRequest.setHeader("FamilyId", String.valueOf(mFamilyId));
		mHttpRequest.setHeader("UploadFileId", String.valueOf(mUploadFileId));

		// The call goes to the caller's commit address as given, not to a fixed endpoint.
		InputStream inputStream = send(mCommitUri);

		if (mbCancelled) {
			throw new CancellationException();
		}

		if (inputStream != null) {
			FileAnalysis fileAnalysis = new FileAnalysis();
			Analysis.parser(fileAnalysis, inputStream);
			inputStream.close();

			if (!fileAnalysis.succeeded()) {
				throw new FamilyResponseException(fileAnalysis._error._code,
						fileAnalysis._error._message);
			}

			return fileAnalysis.file;
		}

		// A committed upload must produce a File, so an empty response is treated as an error.
		throw new FamilyResponseException("No response content!");
	}

}
