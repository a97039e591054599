/*
 * Creates a folder inside a shared space with a GET request and returns the Folder parsed from the
 * reply. The constructor sets corpId, coshareId, parentId and fileName. send attaches session
 * headers for the action, issues the call and lets FolderAnalysis decide between returning its
 * folder and throwing CorpResponseException.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.FolderAnalysis;
import com.cn21.sdk.corp.netapi.bean.Folder;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 共享模块文件夹创建请求
 *
 *  */
public class CreateCorpShareFolderRequest extends RestfulRequest<Folder> {

	private static final String ACTION_NAME = "api/createCoshareFile.action";
	private static final String REQUEST_URI = "http://api.corp-cloud.example/api/createCoshareFile.action";

	/**
	 * Get 请求
	 * 
	 * @param corpId
	 * @param coshareId
	 * @param parentId
	 * @param fileName
	 */
	public CreateCorpShareFolderRequest(long corpId,long coshareId,long parentId,String fileName){
		super("GET");
		// All three ids are required longs and are always sent as decimal text; only fileName is
		// passed through as a string.
		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("coshareId", String.valueOf(coshareId));
		setRequestParam("parentId", String.valueOf(parentId));
		setRequestParam("fileName", fileName);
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
	public Folder send(Session session) throws CorpResponseException,
			IOException, CancellationException, IllegalArgumentException {
		//设置session必须参数
		addSessionHeaders(session, ACTION_NAME);
		InputStream responseStream = send(REQUEST_URI);
		
		// A cancelled request throws before the response is examined. A null stream then becomes a
		// CorpResponseException.
		if(this.mbCancelled){
			throw new CancellationException();
		}
		
		if(responseStream==null){
			throw new CorpResponseException("No response content!");
		}
		
		//解析结果
		FolderAnalysis analysis = new FolderAnalysis();
		Analysis.parser(analysis, responseStream);
		// The stream is no longer needed once parsing is done; the folder is taken from the
		// analysis.
		responseStream.close();
		
		if(analysis.succeeded()){
			return analysis.folder;
		}else{
			throw new CorpResponseException(analysis._error._code,analysis._error._message);
		}
	}
}
