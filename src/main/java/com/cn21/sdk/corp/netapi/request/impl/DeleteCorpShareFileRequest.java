/*
 * Sends a GET request that deletes files of a shared space by id, and returns nothing. The ids are
 * joined into one comma-separated parameter. send closes any response unread and reports only
 * cancellation, so no server error is turned into an exception here.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 *
 * 描述：企业共享操作，删除请求
 *
 *  */
public class DeleteCorpShareFileRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "api/putShareFile2Recycle.action";
	private static final String REQUEST_URI = "http://api.corp-cloud.example/api/putShareFile2Recycle.action";
	/**
	 * Get 请求
	 * 
	 * @param corpId
	 * @param coshareId
	 * @param fileIdList
	 */
	public DeleteCorpShareFileRequest(long corpId,long coshareId,List<Long>fileIdList){
		
		super("GET");
		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("coshareId", String.valueOf(coshareId));
		
		//设置list参数
		if(fileIdList!=null){
			// A non-null list must hold at least one id, because get(0) is read first. For
			// example, [7, 8] becomes "7,8". A null list leaves the parameter out.
			String fileIds = String.valueOf(fileIdList.get(0));
			for(int i=1;i<fileIdList.size();i++){
				fileIds += ","+fileIdList.get(i);
			}
			setRequestParam("fileIdList", fileIds);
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
	public Void send(Session session) throws CorpResponseException,
			IOException, CancellationException, IllegalArgumentException {
		//设置session必须参数
		addSessionHeaders(session, ACTION_NAME);
		InputStream responseStream = send(REQUEST_URI);
		
		// Closing comes before the cancellation check, so the stream is released even when
		// CancellationException is thrown.
		if(responseStream != null){
			responseStream.close();
		}
		
		if(this.mbCancelled){
			throw new CancellationException();
		}
		
		return null;
	}

}
