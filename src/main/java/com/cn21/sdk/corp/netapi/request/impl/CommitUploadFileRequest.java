/*
 * Commits a finished upload with a POST request to an address supplied by the caller, and returns
 * the File bean parsed from the reply. The constructor stores that address, sets the upload
 * parameters and swaps in the transfer status-code resolver. send derives the session-header
 * action from the address's path, calls the address and parses the result with FileAnalysis.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import android.net.Uri;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.FileAnalysis;
import com.cn21.sdk.corp.netapi.bean.File;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;
import com.cn21.sdk.corp.netapi.request.StatusCodeResolverHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 
 * 上传时，提交上传
 *
 *  */
public class CommitUploadFileRequest extends RestfulRequest<File>{
	//提交上传的地址
	private String mCommitUri;
	
	/**
	 * POST 请求类型
	 * 
	 * @param corpId
	 * @param uploadFileId
	 * @param fileSource
	 * @param coshareId
	 * @param opertype
	 * @param commitUri
	 * @param isLog
	 */
	public CommitUploadFileRequest(long corpId,long uploadFileId,int fileSource,Long coshareId, Integer opertype, String commitUri,Long isLog){
		super("POST");
		// The address is kept exactly as given. It is not parsed until send, so a malformed value
		// only fails there.
		mCommitUri = commitUri;
		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
		setRequestParam("fileSource", String.valueOf(fileSource));
		
		// coshareId, opertype and isLog are each optional and are left out of the request when
		// null.
		if(coshareId!=null){
			setRequestParam("coshareId", String.valueOf(coshareId));
		}
		
		if(opertype!=null){
			setRequestParam("opertype", String.valueOf(opertype));
		}
		
		if(isLog!=null){
			setRequestParam("isLog", String.valueOf(isLog));
		}
		
		// init runs last in the constructor, after all parameters are set, and replaces the
		// status-code resolver used for this request.
		init();
	}
	
	private void init(){
		//上传模式下，应使用专门的错误处理类
		setStatusCodeResolver(StatusCodeResolverHelper.createTransferResolver());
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
	public File send(Session session) throws CorpResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		Uri uri = Uri.parse(mCommitUri);
		if(uri == null){
			throw new IllegalArgumentException("url format error!");
		}
		
		//设置session必须参数,这里设置Session参数的时候，参数要与url相符
		addSessionHeaders(session, uri.getPath());
		
		InputStream responseStream = send(mCommitUri);
		
		if(this.mbCancelled){
			throw new CancellationException();
		}
		
		if(responseStream==null){
			throw new CorpResponseException("No response content!");
		}
		
		//解析结果
		FileAnalysis analysis = new FileAnalysis();
		Analysis.parser(analysis, responseStream);
		responseStream.close();
		
		if(analysis.succeeded()){
			return analysis.file;
		}else{
			throw new CorpResponseException(analysis._error._code,analysis._error._message);
		}
	}

}
