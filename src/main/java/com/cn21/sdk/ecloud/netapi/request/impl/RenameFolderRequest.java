/*
 * Renames a folder and returns the folder record the server sends back. The constructor fills the
 * folder ID and the new name as POST parameters. send adds the session headers, sends, throws on
 * cancellation or a missing body, parses the body with FolderAnalysis, and returns the parsed
 * folder or throws the reported error.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FolderAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 文件夹重命名
 * 
 *
 */
public final class RenameFolderRequest extends RestfulRequest<Folder> {
	private final static String REQUEST_URI = "https://api.cloud.189.cn/renameFolder.action";
	private final static String ACTION_NAME = "renameFolder.action";
	
	/**
	 * @param folderId 文件夹ID 必填
	 * @param destFolderName 将文件夹重命名为destFolderName 必填
	 */
	public RenameFolderRequest(long folderId, String destFolderName) {
		super("POST");
		setRequestParam("folderId", String.valueOf(folderId));
		// destFolderName is always sent, with no empty check, which differs from the optional name
		// in a folder move.
		setRequestParam("destFolderName", destFolderName);
	}

	@Override
	public Folder send(Session session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		
		// The flag is read after the send returns, so a cancelled call never reaches parsing.
		if(mbCancelled)
			throw new CancellationException();
		
		if(null == in)
			throw new ECloudResponseException("No response content!");

		FolderAnalysis fa = new FolderAnalysis();
		Analysis.parser(fa, in);
		in.close();
		
		// Failure is decided by the analysis object, and its code and message are passed straight
		// into the exception.
		if(!fa.succeeded())
			throw new ECloudResponseException(fa._error._code, fa._error._message);
		
		return fa._folder;
	}
}
