/*
 * Looks up one file's metadata, addressed either by id or by path, and returns the parsed File.
 * The two constructors differ only in whether fileId or filePath is sent; both always send
 * mediaAttr and iconOption as given. send adds session headers, performs a GET and stops on
 * cancellation or a missing body. It parses with FileAnalysis and returns the file or throws the
 * reply's error.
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
 * GetFileInfoRequest
 *
 */
public final class GetFileInfoRequest extends RestfulRequest<File> {
	
	/**
	 * 	按文件id查询
	 *
	 * @param fileId 文件id
	 * @param mediaAttr 是否返回媒体信息，0表示不返回，1表示返回
	 * @param iconOption 是否返回图标，0表示不返回，1表示返回
	 */
	public GetFileInfoRequest(long fileId, int mediaAttr, int iconOption) {
		super("GET");
		
		setRequestParam("fileId", String.valueOf(fileId));
		// mediaAttr and iconOption are sent even when 0, so the server always receives an explicit
		// value; no range check is made.
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOption));
	}
	
	/**
	 * 按文件路径查询
	 *
	 * @param filePath
	 * @param mediaAttr
	 * @param iconOption
	 */
	public GetFileInfoRequest(String filePath, int mediaAttr, int iconOption) {
		super("GET");
		
		// A path lookup sends filePath instead of fileId; a null path is passed on unchecked.
		setRequestParam("filePath", filePath);
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOption));
	}

	/**
	 * @param session 只接收已经登录的会话，未登录的抛出IllegalArgumentException异常
	 * @return 被查询文件的信息
	 */
	@Override
	public File send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		String requestURL = REQUEST_URI;
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream input = send(requestURL);
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		if (input == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		FileAnalysis file = new FileAnalysis();
		Analysis.parser(file, input);
		
		input.close();
		
		// succeeded() chooses between returning the parsed file and throwing the parsed error.
		if (file.succeeded()) {
			return file._file;
		}
		
		throw new ECloudResponseException(file._error._code, file._error._message);
	}
	
//fields:
	private static final String REQUEST_URI = "https://api.cloud.189.cn/getFileInfo.action";
	private static final String ACTION_NAME = "getFileInfo.action";
	
};
