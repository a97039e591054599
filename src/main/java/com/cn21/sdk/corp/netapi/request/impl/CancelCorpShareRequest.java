/*
 * Sends a GET request that cancels a corporate share, identified by corp ID and share ID, and
 * expects no response body. The constructor stores both IDs as request parameters. send then adds
 * session headers, issues the request, and closes whatever stream comes back without reading it.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 *  
 * 描述：取消共享请求
 *
 *  */
public class CancelCorpShareRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "api/cancelCoshare.action";
	private static final String REQUEST_URI = "http://api.corp-cloud.example/api/cancelCoshare.action";
	
	/**
	 * GET 请求，无返回内容
	 * 
	 * @param corpId
	 * @param coshareId
	 */
	public CancelCorpShareRequest(long corpId,long coshareId){
		super("GET");
		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("coshareId", String.valueOf(coshareId));
	}
	
	/**
	 * 发送请求
	 * 
	 * @param session
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws CancellationException
	 * @throws IllegalArgumentException
	 */
	@Override
	public Void send(Session session) throws CorpResponseException,
			IOException, CancellationException, IllegalArgumentException {
		//设置session必须参数
		addSessionHeaders(session, ACTION_NAME);
		// The body is never read, because the result type is Void.
		InputStream responseStream = send(REQUEST_URI);
		
		if(responseStream!=null){
			responseStream.close();
		}
		
		// This check comes after the close, so the stream is released even when the request was
		// cancelled.
		if(this.mbCancelled){
			throw new CancellationException();
		}
		// Success always yields null.
		return null;
	}

}
