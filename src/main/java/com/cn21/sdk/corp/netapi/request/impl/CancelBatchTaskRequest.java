/*
 * Sends a GET request that asks the server to cancel a batch task by its taskId, and returns
 * nothing. The reply body is never parsed: send only closes the stream and reports cancellation,
 * so success means no exception was thrown.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 描述：子线程请求打断后的线程取消，任务取消操作
 * */
public class CancelBatchTaskRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "api/cancelBatchTask.action";
	private static final String REQUEST_URI = "http://api.corp-cloud.example/api/cancelBatchTask.action";
	
	/**
	 * GET 请求类型
	 * @param taskId
	 */
	public CancelBatchTaskRequest(String taskId){
		super("GET");
		//设置任务id
		setRequestParam("taskId", taskId);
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
	public Void send(Session session) throws CorpResponseException, IOException,
			CancellationException, IllegalArgumentException {
		//设置session必须参数
		addSessionHeaders(session, ACTION_NAME);
		InputStream responseStream = send(REQUEST_URI);
		
		// The stream is closed before the cancellation check so it is released even when
		// CancellationException is thrown. A null stream is accepted without error.
		if(responseStream!=null){
			responseStream.close();
		}
		if(this.mbCancelled){
			throw new CancellationException();
		}
		//无解析器,且无判定结果
		return null; //如果成功，返回固定结果
	}
}
