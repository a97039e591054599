/*
 * Renames a file and returns the updated file record parsed from the response. The constructor
 * sets the file ID and the new name as POST parameters. send adds the session headers, sends,
 * checks for cancellation and for a missing body, parses the body with FileAnalysis, and throws
 * the server's error code and message on failure.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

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
 * 文件重命名
 * 
 *
 */
public final class RenameFileRequest extends RestfulRequest<File> {
	private final static String REQUEST_URI = "https://api.cloud.189.cn/renameFile.action";
	private final static String ACTION_NAME = "renameFile.action";
	
	/**
	 * @param fileId 文件ID 必填
	 * @param destFileName 文件重命名为destFileName 必填
	 */
	public RenameFileRequest(long fileId, String destFileName) {
		super("POST");
		setRequestParam("fileId", String.valueOf(fileId));
		// Unlike a move, the new name is always set and is not checked for null or empty here.
		setRequestParam("destFileName", destFileName);
	}
	
	@Override
	public File send(Session session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		
		// Cancellation wins over the empty-body check because it is tested first.
		if(mbCancelled)
			throw new CancellationException();
		
		if(null == in)
			throw new ECloudResponseException("No response content!");

		FileAnalysis fa = new FileAnalysis();
		Analysis.parser(fa, in);
		in.close();
		
		// A failed rename is reported through the code and message that the analysis read from the
		// body.
		if(!fa.succeeded())
			throw new ECloudResponseException(fa._error._code, fa._error._message);
		
		return fa._file;
	}

}
