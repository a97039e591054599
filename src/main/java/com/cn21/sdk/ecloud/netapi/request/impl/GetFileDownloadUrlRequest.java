/*
 * Asks the server for a download address for one file and returns it as a plain String. The
 * constructor sets fileId and, when non-zero, flag. send attaches session headers, issues a GET,
 * and checks for cancellation and an empty body. It parses through FileDownloadUrlAnalysis and
 * unwraps the fileDownloadUrl field of the parsed object.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.FileDownloadUrlAnalysis;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取文件下载地址请求
 *
 */
public final class GetFileDownloadUrlRequest extends RestfulRequest<String> {
	
	/**
	 * 构造函数
	 *
	 * @param fileId 文件id
	 * @param flag 是否同步标记，1表示同步，缺省为0
	 */
	public GetFileDownloadUrlRequest(long fileId, int flag) {
		super("GET");
		
		setRequestParam("fileId", String.valueOf(fileId));
		// flag 0 omits the parameter; any other value, not only 1, is sent as given.
		if (0 != flag) {
			setRequestParam("flag", String.valueOf(flag));
		}
	}
	
	/**
	 * @param session 只接收已经登录的会话，未登录的抛出IllegalArgumentException异常
	 */
	@Override
	public String send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		String requestURL = REQUEST_URI;
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream input = send(requestURL);
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		if (input == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		FileDownloadUrlAnalysis fdu = new FileDownloadUrlAnalysis();
		Analysis.parser(fdu, input);
		
		input.close();
		
		if (fdu.succeeded()) {
			// Only the URL string is returned; the parsed wrapper object is discarded.
			return fdu._fileDownloadUrl.fileDownloadUrl;
		}
		
		// A failed parse becomes an exception carrying the reply's error code and message.
		throw new ECloudResponseException(fdu._error._code, fdu._error._message);
	}

//fields:
	private static final String REQUEST_URI = "https://api.cloud.189.cn/getFileDownloadUrl.action";
	private static final String ACTION_NAME = "getFileDownloadUrl.action";
	
}
