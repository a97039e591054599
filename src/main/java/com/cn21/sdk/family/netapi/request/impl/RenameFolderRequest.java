/*
 * Renames a family-cloud folder with a GET of familyId, folderId and destFolderName and returns
 * the resulting Folder. send runs the same sequence as the other session-based requests: session
 * headers for the action path, the call itself, a cancellation check and a check for an absent
 * body. It then parses with FolderAnalysis, closes the stream, and returns analysis._folder or
 * throws a FamilyResponseException built from the parsed code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FolderAnalysis;
import com.cn21.sdk.family.netapi.bean.Folder;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 重命名文件夹
 */
public final class RenameFolderRequest extends RestfulRequest<Folder> {
	private static final String REQUEST_URI  = "https://api.cloud.189.cn/family/file/renameFolder.action";
	private static final String ACTION_NAME = "family/file/renameFolder.action";

	public RenameFolderRequest(long familyId, long folderId, String destFolderName) {
		super("GET");
		 
		setRequestParam("familyId", 	String.valueOf(familyId));
		setRequestParam("folderId", 	String.valueOf(folderId));
		setRequestParam("destFolderName", 	destFolderName);	
			
	}

	@Override
	public Folder send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream responseStream = send(REQUEST_URI);		
		// mbCancelled is read only after send returns, so a cancel that arrives mid-request still
		// discards whatever came back.
		if (mbCancelled) {
			throw new CancellationException();
		}		

		if (responseStream == null) {
			throw new FamilyResponseException("No response content!");
		}

		FolderAnalysis analysis = new FolderAnalysis();
		Analysis.parser(analysis, responseStream);
		 //关闭输入流
		responseStream.close();
		if (analysis.succeeded()) {
			return analysis._folder;
		} else {
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}			
	}
}
