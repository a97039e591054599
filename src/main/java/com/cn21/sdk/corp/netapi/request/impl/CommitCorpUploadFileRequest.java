/*
 * Sends an upload commit by POST to a commit URI supplied by the caller rather than a fixed one,
 * and parses the reply into a File. The constructor gathers the required and optional parameters
 * and installs a transfer status-code resolver. send derives the session-header path from that
 * URI, posts to it, and returns the File or throws the server error.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import android.net.Uri;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.FileAnalysis;
import com.cn21.sdk.corp.netapi.bean.ErrorMessage;
import com.cn21.sdk.corp.netapi.bean.File;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;
import com.cn21.sdk.corp.netapi.request.StatusCodeResolverHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/** 
 * @description 提交上传文件
 *
 */
public class CommitCorpUploadFileRequest extends RestfulRequest<File> {
	
	/**
	 * The full URI is both the POST target and, through its path, the action name for the session
	 * headers; it is not parsed until send.
	 */
	private String mCommitUri;
	
	public CommitCorpUploadFileRequest(long corpId, long uploadFileId, int fileSource, Long coshareId, Integer opertype, String commitUri, Long isLog){

		super("POST");
		
		mCommitUri = commitUri;
		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
		setRequestParam("fileSource", String.valueOf(fileSource));
		// Each optional Long or Integer parameter is added only when non-null, so an omitted value
		// is left out of the request rather than sent as text.
		if (coshareId != null){
			setRequestParam("coshareId", String.valueOf(coshareId));
		}
		if(opertype != null){
			setRequestParam("opertype", String.valueOf(opertype));
		}
		if (isLog != null){
			setRequestParam("isLog", String.valueOf(isLog));
		}
		init();
	}

	private void init(){
		// HTTP status codes for this request are interpreted by the transfer resolver built by
		// StatusCodeResolverHelper.
		setStatusCodeResolver(StatusCodeResolverHelper.createTransferResolver());
	}
	@Override
	public File send(Session session) throws CorpResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		
		Uri parse = Uri.parse(mCommitUri);
		if(parse == null){
			throw new IllegalArgumentException("url format error!");
		}
		
		// getPath yields only the URI's decoded path, leading slash included, without host or
		// query; that path becomes the action name for the session headers.
		addSessionHeaders(session, parse.getPath());
		InputStream object = send(mCommitUri);
		// Cancellation is checked before the stream is inspected, so a cancelled commit never
		// reaches parsing.
		if(mbCancelled){
			throw new CancellationException();
		}
		
		if(object == null){
			throw new CorpResponseException("No response content!");
		}
		
		FileAnalysis analysis = new FileAnalysis();
		Analysis.parser(analysis, object);
		object.close();
		
		// On success the parsed File is returned; otherwise the server's code and message are
		// rethrown as CorpResponseException.
		if(analysis.succeeded()){
			return analysis.file;
		}else{
			ErrorMessage error = analysis._error;
			throw new CorpResponseException(error._code,
					error._message);
		}		
	}
}
