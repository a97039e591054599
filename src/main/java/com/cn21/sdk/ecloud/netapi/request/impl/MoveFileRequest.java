/*
 * Moves a file into another folder, can rename it on the way, and returns the file record the
 * server sends back. The constructor fills the POST parameters. send adds the session headers,
 * sends, and checks for cancellation. It then requires a body, parses it with FileAnalysis, and
 * either throws the server's error code and message or returns the parsed file.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 移动文件
 * 
 *
 */
public final class MoveFileRequest extends RestfulRequest<File> {
	private final static String REQUEST_URI = "https://api.cloud.189.cn/moveFile.action";
	private final static String ACTION_NAME = "moveFile.action";
	
	/**
	 * @param fileId 要移动的文件的ID 必填
	 * @param destFileName 文件在移动时可以重命名为destFileName 非必填
	 * @param destParentFolderId 目标文件夹ID 必填
	 */
	public MoveFileRequest(long fileId, String destFileName, long destParentFolderId) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
		// A null or empty name leaves destFileName out of the request, so the file keeps its
		// current name. An empty string counts the same as null.
		if(!TextUtils.isEmpty(destFileName))
			setRequestParam("destFileName", destFileName);
		setRequestParam("destParentFolderId", String.valueOf(destParentFolderId));
	}

	@Override
	public File send(Session session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		
		// Cancellation is checked before the null-body check, so a cancelled call reports
		// CancellationException and not a missing response.
		if(mbCancelled)
			throw new CancellationException();
		
		if(null == in)
			throw new ECloudResponseException("No response content!");

		FileAnalysis fa = new FileAnalysis();
		Analysis.parser(fa, in);
		in.close();
		
		// The stream is already closed at this point, so a server-side failure shows up only
		// through the error code and message that the analysis object read.
		if(!fa.succeeded())
			throw new ECloudResponseException(fa._error._code, fa._error._message);
		
		return fa._file;
	}
	
}
