/*
 * Starts a server-side batch task, such as a bulk folder delete, with a POST request and returns
 * the task id string the server assigns. The list of task items is serialized to JSON and sent as
 * one parameter alongside the type and src2dest strings. send then parses the reply with
 * CreateBatchTaskAnalysis. The returned String has the same type as the taskId taken by
 * CheckBatchTaskRequest and CancelBatchTaskRequest.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.CreateBatchTaskAnalysis;
import com.cn21.sdk.corp.netapi.bean.TaskItem;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 *  描述：发起批量任务（包括文件夹批量删除）
 *
 *  */
public class CreateBatchTaskRequest extends RestfulRequest<String> {
	private static final String ACTION_NAME = "api/createBatchTask.action";
	private static final String REQUEST_URI = "http://api.corp-cloud.example/api/createBatchTask.action";
	
	/**
	 * POST 请求类型
	 * 
	 * @param corpId
	 * @param type
	 * @param src2dest
	 * @param taskItemList
	 * @param srcCoshareId
	 * @param destCoshareId
	 * @param targetFolderId
	 */
	public CreateBatchTaskRequest(long corpId,String type,String src2dest,List<TaskItem> taskItemList,Long srcCoshareId,Long destCoshareId,Long targetFolderId){
		super("POST");
		
		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("type", type);
		setRequestParam("src2dest", src2dest);
		//传递Json串
		Gson gson = new Gson();
		// Gson turns the whole list into a single JSON array string. A null list is serialized as
		// the text "null" and an empty list as "[]".
		setRequestParam("taskItemList",gson.toJson(taskItemList));

		// The source coshare, destination coshare and target folder are each optional and are sent
		// only when not null.
		if(srcCoshareId!=null){
			setRequestParam("srcCoshareId", String.valueOf(srcCoshareId));
		}
		
		if(destCoshareId!=null){
			setRequestParam("destCoshareId", String.valueOf(destCoshareId));
		}
		
		if(targetFolderId!=null){
			setRequestParam("targetFolderId", String.valueOf(targetFolderId));
		}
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
	public String send(Session session) throws CorpResponseException,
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
		CreateBatchTaskAnalysis analysis = new CreateBatchTaskAnalysis();
		Analysis.parser(analysis, responseStream);
		responseStream.close();
		
		if(analysis.succeeded()){
			// The id is returned exactly as the analysis read it from the reply.
			return analysis.taskId;
		}else{
			throw new CorpResponseException(analysis._error._code,analysis._error._message);
		}
	}

}
