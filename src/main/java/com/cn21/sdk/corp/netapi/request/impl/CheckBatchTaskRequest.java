/*
 * Queries the state of a batch task with a GET request and returns the TaskInfo parsed from the
 * reply. The constructor sets corpId, taskId and type. send attaches session headers, calls the
 * action address and feeds the response to TaskInfoAnalysis, whose success flag decides between
 * returning taskInfo and throwing CorpResponseException.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.TaskInfoAnalysis;
import com.cn21.sdk.corp.netapi.bean.TaskInfo;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 状态查询请求
 *  
 *
 *  */
public class CheckBatchTaskRequest extends RestfulRequest<TaskInfo> {
	private static final String ACTION_NAME = "api/checkBatchTask.action";
	private static final String REQUEST_URI = "http://api.corp-cloud.example/api/checkBatchTask.action";

	/**
	 * GET 请求类型
	 * 
	 * @param corpId
	 * @param taskId
	 * @param type
	 */
	public CheckBatchTaskRequest(long corpId,String taskId,String type){
		super("GET");
		
		setRequestParam("corpId", String.valueOf(corpId));
		// taskId and type are passed through as given and are not checked here.
		setRequestParam("taskId", taskId);
		setRequestParam("type", type);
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
	public TaskInfo send(Session session) throws CorpResponseException,
			IOException, CancellationException, IllegalArgumentException {
		//设置session必须参数
		addSessionHeaders(session, ACTION_NAME);
		InputStream responseStream = send(REQUEST_URI);
		
		// A cancelled request throws before the null check. A missing body is reported as a
		// CorpResponseException rather than an empty TaskInfo.
		if(this.mbCancelled){
			throw new CancellationException();
		}
		
		if(responseStream==null){
			throw new CorpResponseException("No response content!");
		}
		
		//解析结果
		TaskInfoAnalysis analysis = new TaskInfoAnalysis();
		Analysis.parser(analysis, responseStream);
		// The stream is closed only after parsing has read it; the result comes from the analysis,
		// not the stream.
		responseStream.close();
		
		if(analysis.succeeded()){
			return analysis.taskInfo;
		}else{
			throw new CorpResponseException(analysis._error._code,analysis._error._message);
		}
	}

}
