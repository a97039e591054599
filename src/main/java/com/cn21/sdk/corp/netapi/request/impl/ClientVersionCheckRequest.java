/*
 * Asks the server whether a newer client version is available and returns the ClientVersionCheck
 * parsed from the reply. All nine values become query parameters in the constructor. send issues
 * the GET, checks for cancellation and an empty body, then lets ClientVersionCheckAnalysis decide
 * between returning its result and throwing CorpResponseException with the server's code and
 * message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.ClientVersionCheckAnalysis;
import com.cn21.sdk.corp.netapi.bean.ClientVersionCheck;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 客户端版本检查
 *
 *  */
public class ClientVersionCheckRequest extends RestfulRequest<ClientVersionCheck> {
	private static final String ACTION_NAME = "api/clientVersionCheck.action";
	private static final String REQUEST_URI = "http://api.corp-cloud.example/api/clientVersionCheck.action";
 
	/**
	 * GET 请求类型
	 * 
	 * @param loginName
	 * @param clientType
	 * @param version
	 * @param clientSn
	 * @param model
	 * @param channelId
	 * @param clientParam
	 * @param md5Flag
	 * @param initiative
	 */
	public ClientVersionCheckRequest(String loginName,String clientType, String version,
			String clientSn, String model, String channelId, String clientParam,
			long md5Flag, long initiative) {
		
		super("GET");
		setRequestParam("loginName", loginName);
		setRequestParam("clientType", clientType);
		setRequestParam("version", version);
		setRequestParam("clientSn", clientSn);
		setRequestParam("model",model);
		setRequestParam("channelId", channelId);
		setRequestParam("clientParam", clientParam);
		// The two long flags are sent as decimal text, so 1 becomes "1". The string values are
		// passed through unchanged.
		setRequestParam("md5Flag", String.valueOf(md5Flag));
		setRequestParam("initiative", String.valueOf(initiative));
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
	public ClientVersionCheck send(Session session) throws CorpResponseException,
			IOException, CancellationException, IllegalArgumentException {
		
		// Unlike the other requests here, this method never calls addSessionHeaders, so the
		// session argument is not read.
		InputStream responseStream = send(REQUEST_URI);
		
		if(this.mbCancelled){
			throw new CancellationException();
		}
		
		if(responseStream==null){
			throw new CorpResponseException("No response content!");
		}
		
		//解析结果
		ClientVersionCheckAnalysis analysis = new ClientVersionCheckAnalysis();
		Analysis.parser(analysis, responseStream);
		responseStream.close();
		
		// The analysis's succeeded() flag is the only test of the reply's outcome made in this
		// method.
		if(analysis.succeeded()){
			return analysis.clientVersionCheck;
		}else{
			throw new CorpResponseException(analysis._error._code,analysis._error._message);
		}
	}
}
