/*
 * Reads information about one folder in a family space and returns it as a Folder bean. A folder
 * can be named by folderId, or by folderPath, which is optional. send adds session headers for
 * ACTION_NAME, sends a GET and parses the response stream with FolderAnalysis. It returns
 * analyzer._folder, and throws on cancellation, a missing body or an error reported by the
 * analysis.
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
 * 获取文件夹信息
 */
public final class GetFolderInfoRequest extends RestfulRequest<Folder> {
	private static final String ACTION_NAME = "family/file/getFolderInfo.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/file/getFolderInfo.action";

	public GetFolderInfoRequest(long familyId, long folderId) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("folderId", String.valueOf(folderId));
	}
	
	/**
	 * A null folderPath is simply left out, so the request then carries only familyId; which
	 * folder the server picks in that case is decided server-side.
	 */
	public GetFolderInfoRequest(long familyId, String folderPath) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		if(folderPath != null)
			setRequestParam("folderPath", folderPath);
	}
	@Override
	public Folder send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
        // Cancellation is checked after the network call returns and before the body is read.
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        if (in == null) {
        	throw new FamilyResponseException("No response content!");
        }
        FolderAnalysis analyzer = new FolderAnalysis();
        Analysis.parser(analyzer, in);
        in.close();
        
        // Error code and message from the analyzer are passed into the exception unchanged.
        if (!analyzer.succeeded()) {
        	throw new FamilyResponseException(analyzer._error._code, analyzer._error._message);
        }
		return analyzer._folder;
	}

}
