/*
 * Commits a file upload by sending a POST to a commit URI the caller supplies, and returns the
 * File parsed from the XML reply. Each constructor fills the parameters for one variant: operation
 * type with isLog, an album id, or an optional operation type. Each then installs the status
 * handler through init. commit takes the action from the URI's path, attaches session URL and
 * header parameters for that action, sends to the full URI and parses the reply with
 * RenameFileResponse.
 */
package com.cn21.ecloud.netapi.request;

import android.net.Uri;

import com.cn21.ecloud.analysis.RenameFileResponse;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;
import com.cn21.ecloud.netapi.transport.StatusHandlerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class CommitFileUpload extends ApiRequest{
	/**
	 * Full commit URI given by the caller; commit parses it for the action path and also sends to
	 * it unchanged.
	 */
	private String mCommitUri = null;
	/**
	 * 提交文件上传
	 * @param uploadFileId
	 * @param operType
	 * @param commitUri
	 * @param isLog
	 * @param resumePolicy
	 */
	public CommitFileUpload(long uploadFileId, long operType, String commitUri,long isLog,
			Long resumePolicy){
		super("POST");
		mCommitUri = commitUri;
		
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
		setRequestParam("opertype", String.valueOf(operType));
		setRequestParam("isLog", String.valueOf(isLog));
		
		// A null resumePolicy leaves the parameter out entirely; a value such as 2 is sent as the
		// text "2".
		if(resumePolicy != null)
			setRequestParam("resumePolicy", String.valueOf(resumePolicy));
				
		init();
	}
	
	/**
	 * Album variant: sends albumId in place of opertype and isLog.
	 */
	public CommitFileUpload(long uploadFileId, String commitUri, long albumId, Long resumePolicy){
		super("POST");
		mCommitUri = commitUri;
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
		setRequestParam("albumId", String.valueOf(albumId));
		
		if(resumePolicy != null)
			setRequestParam("resumePolicy", String.valueOf(resumePolicy));
		
		init();
	}
	
	public CommitFileUpload(long uploadFileId, String commitUri, Integer opertype, Long resumePolicy){
		super("POST");
		mCommitUri = commitUri;
		setRequestParam("uploadFileId", String.valueOf(uploadFileId));
		
		if(opertype != null)
			setRequestParam("opertype", String.valueOf(opertype));
		
		if(resumePolicy != null)
			setRequestParam("resumePolicy", String.valueOf(resumePolicy));
		
		init();
	}
	
	private void init(){
		setStatusHandler(StatusHandlerFactory.createStatusHandler());
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return commit(session);
	}
	
	public File commit(ApiSession session) throws ECloudResponseException,
	ClientProtocolException, IOException, CancellationException,
	IllegalArgumentException {
		Uri commitUri = Uri.parse(mCommitUri);
		if (commitUri==null) {
			throw new IllegalArgumentException("url format error!");
		}
		// The path alone, without scheme, host or query, names the action for both the URL
		// parameters and the header parameters.
		String action = commitUri.getPath();
		addUrlParam(session, action);
		addHeaderParam(session, action);
		InputStream in = send(mCommitUri);
		// Cancellation is checked before the null-stream check, so a cancelled request surfaces as
		// CancellationException even when send returned nothing.
		if(mbCancelled)
			throw new CancellationException();
		
		if(in == null)
			throw new ECloudResponseException("No response content!");
		RenameFileResponse rfHandler = new RenameFileResponse();
		XmlParsers.parser(rfHandler, in);
		in.close();
		
		// The stream is already closed when a server-reported failure becomes an exception
		// carrying the parsed code and message.
		if(!rfHandler.succeeded())
			throw new ECloudResponseException(
					rfHandler.status.mCode, rfHandler.status.mMessage);
		return rfHandler.mFile;
	}

}
