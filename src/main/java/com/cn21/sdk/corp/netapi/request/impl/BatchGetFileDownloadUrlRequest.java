/*
 * Builds a GET request that asks for download links for several files at once and turns the reply
 * into a list of FileDownloadUrl beans. The constructor sets every query parameter up front. send
 * then attaches session headers for the action, issues the call and hands the response stream to
 * FileDownloadUrlListAnalysis. A cancelled request, an empty response or a reply the analysis
 * marks as failed each ends in an exception instead of a list.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.FileDownloadUrlListAnalysis;
import com.cn21.sdk.corp.netapi.bean.FileDownloadUrl;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 *  描述：批量获取文件下载链接
 *  */
public class BatchGetFileDownloadUrlRequest extends
		RestfulRequest<List<FileDownloadUrl>>{

	private static final String ACTION_NAME = "api/batchGetFileDownloadUrl.action";
	private static final String REQUEST_URI = "http://api.corp-cloud.example/api/batchGetFileDownloadUrl.action";
	
	/**
	 * GET 请求类型
	 * 
	 * @param fileIdList
	 * @param dt
	 * @param corpId
	 * @param coshareId
	 */
	public BatchGetFileDownloadUrlRequest(List<Long> fileIdList,long dt,long corpId,Long coshareId){
		super("GET");
		
		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("dt", String.valueOf(dt));
		
		//设置list参数
		if(fileIdList!=null){
			// The ids are joined with commas into one parameter: [11, 22, 33] becomes "11,22,33"
			// and [5] becomes "5". A non-null list must hold at least one id, because get(0) is
			// read before the loop.
			String fileIds = String.valueOf(fileIdList.get(0));
			for(int i=1;i<fileIdList.size();i++){
				fileIds += ","+fileIdList.get(i);
			}
			setRequestParam("fileIdList", fileIds);
		}
		
		// coshareId is sent only when given, so a null leaves the parameter out of the request.
		if(coshareId!=null){
			setRequestParam("coshareId", String.valueOf(coshareId));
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
	public List<FileDownloadUrl> send(Session session)
			throws CorpResponseException, IOException, CancellationException,
			IllegalArgumentException {
		//设置session必须参数
		addSessionHeaders(session, ACTION_NAME);
		InputStream responseStream = send(REQUEST_URI);

		// Cancellation is checked before the stream is looked at, so a cancelled call throws
		// CancellationException even if data came back.
		if(this.mbCancelled){
			throw new CancellationException();
		}

		if(responseStream==null){
			throw new CorpResponseException("No response content!");
		}
		
		//解析结果
		FileDownloadUrlListAnalysis analysis = new FileDownloadUrlListAnalysis();
		Analysis.parser(analysis, responseStream);
		responseStream.close();
		
		// On failure, the server's error code and message from the analysis are carried in the
		// exception.
		if(analysis.succeeded()){
			return analysis.fileDownloadUrlList;
		}else{
			throw new CorpResponseException(analysis._error._code,analysis._error._message);
		}
	}

}
