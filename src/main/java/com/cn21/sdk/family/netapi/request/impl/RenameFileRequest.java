/*
 * Renames a family-cloud file with a GET carrying familyId, fileId and destFileName, and returns
 * the server's record of the renamed file. send adds session headers for the action path and sends
 * the request. It turns a cancellation or a missing body into exceptions, then parses the stream
 * with FileAnalysis and closes it. Finally it returns analysis.file or throws the parsed error.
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
 * 重命名文件
 */
public final class RenameFileRequest extends RestfulRequest<File> {
	private static final String REQUEST_URI  = "https://api.cloud.189.cn/family/file/renameFile.action";
	private static final String ACTION_NAME = "family/file/renameFile.action";

	public RenameFileRequest(long familyId, long fileId, String destFileName) {
		super("GET");
		 
		setRequestParam("familyId", 	String.valueOf(familyId));
		setRequestParam("fileId", 	String.valueOf(fileId));
		// Unlike the ids, the new name is passed exactly as given, with no encoding or empty check
		// in this constructor.
		setRequestParam("destFileName", 	destFileName);	
	}

	@Override
	public File send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream responseStream = send(REQUEST_URI);		
		if (mbCancelled) {
			throw new CancellationException();
		}	

		if (responseStream == null) {
			throw new FamilyResponseException("No response content!");
		}


		FileAnalysis analysis = new FileAnalysis();
		Analysis.parser(analysis, responseStream);
		 //关闭输入流
		responseStream.close();
		if (analysis.succeeded()) {
			return analysis.file;
		} else {
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}			
	}
}
