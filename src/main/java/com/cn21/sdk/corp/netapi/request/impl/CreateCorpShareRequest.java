/*
 * Creates a shared space with a given name through a GET request and returns the CorpShare parsed
 * from the reply. send attaches session headers for the action, issues the call and rejects a
 * cancelled request or an empty response. It then uses CorpShareAnalysis to either return the
 * share or throw CorpResponseException with the server's code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.CorpShareAnalysis;
import com.cn21.sdk.corp.netapi.bean.CorpShare;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 *  
 * 描述：共享模块，创建共享请求
 *
 *  */
public class CreateCorpShareRequest extends RestfulRequest<CorpShare> {
	
	private static final String ACTION_NAME = "api/createCoshare.action";
	private static final String REQUEST_URI = "http://api.corp-cloud.example/api/createCoshare.action";

	/**
	 * GET 请求类型
	 * 
	 * @param corpId
	 * @param coshareName
	 */
	public CreateCorpShareRequest(long corpId,String coshareName){
		super("GET");	
		setRequestParam("corpId", String.valueOf(corpId));
		// The name is sent as given; no length or empty-string check is made here.
		setRequestParam("coshareName", coshareName);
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
	public CorpShare send(Session session) throws CorpResponseException,
			IOException, CancellationException, IllegalArgumentException {
		
		//设置session必须参数
		addSessionHeaders(session, ACTION_NAME);
		InputStream responseStream = send(REQUEST_URI);
		
		if(this.mbCancelled){
			throw new CancellationException();
		}
		
		if(responseStream==null){
			throw new CorpResponseException("No response content!");
		}
		
		//解析结果
		CorpShareAnalysis analysis = new CorpShareAnalysis();
		Analysis.parser(analysis, responseStream);
		responseStream.close();
		
		// The share returned is whatever the analysis filled in from the reply.
		if(analysis.succeeded()){
			return analysis.corpShare;
		}else{
			throw new CorpResponseException(analysis._error._code,analysis._error._message);
		}
	}
}
