/*
 * Registers a new file upload with a GET request and returns the UploadFile the server describes
 * in reply. The constructor sends the target location, file name, size and md5. send attaches
 * session headers, calls the action address and parses the reply with UploadFileAnalysis, throwing
 * on cancellation, an empty body or a failed result.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.UploadFileAnalysis;
import com.cn21.sdk.corp.netapi.bean.UploadFile;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 *
 * 描述：创建上传文件请求
 *
 *  */
public class CreateUploadFileRequest extends RestfulRequest<UploadFile> {

	private static final String ACTION_NAME = "api/createCorpUploadFile.action"; 
	private static final String REQUEST_URI = "http://api.corp-cloud.example/api/createCorpUploadFile.action";

	/**
	 * GET 请求
	 * 
	 * @param corpId
	 * @param fileSource
	 * @param coshareId  目标文件（文件夹）的上一层文件夹的coshareId
	 * @param parentId  目标文件（文件夹）的上一层文件夹
	 * @param fileName
	 * @param fileSize
	 * @param md5
	 */
	public CreateUploadFileRequest(long corpId,int fileSource,Long coshareId,long parentId,String fileName,long fileSize,String md5){
		super("GET");
		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("parentId", String.valueOf(parentId));
		setRequestParam("fileSource", String.valueOf(fileSource));	
		setRequestParam("fileName", fileName);
		// fileSize is sent as decimal text, so 1048576 becomes "1048576".
		setRequestParam("fileSize", String.valueOf(fileSize));
		// String.valueOf turns a null md5 into the text "null", so this parameter is always
		// present.
		setRequestParam("md5", String.valueOf(md5));
		
		// coshareId is optional and is omitted from the request when null.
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
	public UploadFile send(Session session) throws CorpResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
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
		UploadFileAnalysis analysis = new UploadFileAnalysis();
		Analysis.parser(analysis, responseStream);
		
		// The stream is closed before the success check, so it is released on both the success
		// path and the error path.
		responseStream.close();
		if(analysis.succeeded()){
			return analysis.uploadFile;
		}else{
			throw new CorpResponseException(analysis._error._code,analysis._error._message);
		}
	}
}
