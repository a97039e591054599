/*
 * Requests share links for a set of files with a GET and returns the parsed ShareLinkList. The
 * constructor adds one fileId parameter per id. send attaches session headers, issues the call,
 * and checks for cancellation and a missing body. It parses through CreateShareLinkListAnalysis
 * and either returns the list or throws the server's error.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.CreateShareLinkListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.ShareLinkList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * CreateShareLinkRequest
 *
 */
public final class CreateShareLinkRequest extends RestfulRequest<ShareLinkList> {
	
	/**
	 * 多个文件id
	 *
	 * @param fileId 要生成分享链接的文件id
	 */
	public CreateShareLinkRequest(long[] fileId) {
		super("GET");
		
		// A null array adds no fileId at all; otherwise each id goes under the same key, so for
		// {5, 9} setRequestParam is called twice with "fileId".
		if (fileId != null) {
			for (long id : fileId) {
				setRequestParam("fileId", String.valueOf(id));
			}
		}
	}
	
	/**
	 * @param session 只接收已经登录的会话，未登录的抛出IllegalArgumentException异常
	 * @return 返回生成的分享链接信息列表
	 */
	@Override
	public ShareLinkList send(Session session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		String requestURL = REQUEST_URI;
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream input = send(requestURL);
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		if (input == null) {
			throw new ECloudResponseException("No response content!");
		}
		
		CreateShareLinkListAnalysis link = new CreateShareLinkListAnalysis();
		Analysis.parser(link, input);
		
		input.close();
		
		if (link.succeeded()) {
			return link._sharedLinkList;
		}
		
		// Failure carries the code and message that the parser extracted from the reply.
		throw new ECloudResponseException(link._error._code, link._error._message);
	}
	
//fields:
	private static final String REQUEST_URI = "https://api.cloud.189.cn/createShareLink.action";
	private static final String ACTION_NAME = "createShareLink.action";
	
	
};
