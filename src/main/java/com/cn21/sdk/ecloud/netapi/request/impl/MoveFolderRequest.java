/*
 * Moves a folder under a new parent folder, can rename it in the same call, and returns the folder
 * record that comes back. The constructor builds the POST parameters. send adds the session
 * headers, sends, rejects a cancelled or empty result, parses the body with FolderAnalysis, and
 * converts a reported failure into ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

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
 * 移动文件夹
 * 
 *
 */
public final class MoveFolderRequest extends RestfulRequest<Folder> {
	private final static String REQUEST_URI = "https://api.cloud.189.cn/moveFolder.action";
	private final static String ACTION_NAME = "moveFolder.action";

	/**
	 * @param folderId 被移动的文件夹ID 必填
	 * @param destFolderName 移动时可一起重命名为destFolderName 非必填
	 * @param destParentFolderId 目标文件夹ID 必填
	 */
	public MoveFolderRequest(long folderId, String destFolderName, long destParentFolderId) {
		super("POST");
		setRequestParam("folderId", String.valueOf(folderId));
		// The rename is optional: a null or empty destFolderName is not sent at all, while
		// folderId and destParentFolderId are always sent.
		if(!TextUtils.isEmpty(destFolderName))
			setRequestParam("destFolderName", destFolderName);
		setRequestParam("destParentFolderId", String.valueOf(destParentFolderId));
	}
	
	@Override
	public Folder send(Session session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		
		// The cancellation flag is read only after the send returns, so it takes priority over an
		// empty body.
		if(mbCancelled)
			throw new CancellationException();
		
		if(null == in)
			throw new ECloudResponseException("No response content!");

		FolderAnalysis fa = new FolderAnalysis();
		Analysis.parser(fa, in);
		in.close();
		
		// The stream is closed before success is checked, so the error fields come from data
		// already parsed.
		if(!fa.succeeded())
			throw new ECloudResponseException(fa._error._code, fa._error._message);
		
		return fa._folder;
	}

}
