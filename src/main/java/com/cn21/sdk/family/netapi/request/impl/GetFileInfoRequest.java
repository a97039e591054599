/*
 * Reads the metadata of one file in a family space and returns it as a File bean. One constructor
 * identifies the file by fileId and the other by filePath, and both also send familyId and
 * iconOption. send adds the session headers for ACTION_NAME, issues a GET and hands the response
 * stream to FileAnalysis. It returns analyzer.file, or throws on cancellation, an empty body or a
 * reported error.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FileAnalysis;
import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取单个文件的信息
 */
public final class GetFileInfoRequest extends RestfulRequest<File>{
	private static final String ACTION_NAME = "family/file/getFileInfo.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/file/getFileInfo.action";

	public GetFileInfoRequest(long familyId, long fileId, int iconOption) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("fileId", String.valueOf(fileId));
		setRequestParam("iconOption", String.valueOf(iconOption));
	}
	
	/**
	 * This variant sends filePath in place of fileId. The value is passed through without the null
	 * check that GetFolderInfoRequest applies to its path.
	 */
	public GetFileInfoRequest(long familyId, String filePath, int iconOption) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("filePath", filePath);
		setRequestParam("iconOption", String.valueOf(iconOption));
	}

	@Override
	public File send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		// The cancel check comes before the null check, so a cancelled request surfaces as
		// CancellationException even when no body arrived.
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		if (in == null) {
			throw new FamilyResponseException("No response content!");
		}
		FileAnalysis analyzer = new FileAnalysis();
		Analysis.parser(analyzer, in);
		in.close();
		
		// The analyzer's error code and message become the exception; analyzer.file is only
		// returned after this check passes.
		if (!analyzer.succeeded()) {
			throw new FamilyResponseException(analyzer._error._code, analyzer._error._message);
		}
		return analyzer.file;
	}

}
