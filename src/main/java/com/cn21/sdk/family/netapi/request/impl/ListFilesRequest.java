/*
 * Lists the contents of a family-cloud folder, one page at a time, and returns a ListFiles holding
 * the entries and lastRev. The constructor turns its arguments into query parameters: familyId
 * always, and every boxed argument only when it is non-null. send adds session headers for this
 * action, performs the GET and aborts if cancelled. It insists on a body and then either packages
 * the parsed result or throws the server's error.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FileListAnalysis;
import com.cn21.sdk.family.netapi.bean.ListFiles;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ListFilesRequest extends RestfulRequest<ListFiles> {
	
	private static final String ACTION_NAME = "family/file/listFiles.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;
	
	/**
	 * @param familyId	家庭云Id
	 * @param folderId	目录Id
	 * @param fileType	文件类型
	 * 		- 0：文件
	 *  	- 1：文件夹
	 *  	- 2：全部
	 * @param mediaType		媒体类型
	 * 		- 0：视频
	 * 		- 1：音频
	 * 		- 2：图片
	 * 		- 3：文档
	 * 		- 4：其他类型
	 * 		- 9：全部
	 * @param iconOption	是否需要缩略图
	 * 		- 0：不需要
	 * 		- 1：需要
	 * @param orderBy		除了按文件名排序，还可以支持按上传时间、更新时间、大小排序
	 * 		- 1：filename
	 * 		- 2：filesize
	 * 		- 3：lastOpTime
	 * 		- 4：createDate
	 * @param descending	是否降序
	 * @param pageNum		页码
	 * @param pageSize		每页结果数
	 */
	public ListFilesRequest(long familyId, Long folderId, Integer fileType, Integer mediaType, Integer iconOption,
			Integer orderBy, Boolean descending, Integer pageNum, Integer pageSize) {
		super("GET");
		// familyId is a primitive and is always sent. The nullable arguments below are skipped
		// when null, so the query carries only the filters the caller chose.
		setRequestParam("familyId", String.valueOf(familyId));
		if (folderId != null) {
			// Long.toString form: a folderId of 123456789012 is sent as "123456789012".
			setRequestParam("folderId", String.valueOf(folderId));
		}
		if(fileType!= null) {
			setRequestParam("fileType", String.valueOf(fileType));
		}
		if(mediaType!= null) {
			setRequestParam("mediaType", String.valueOf(mediaType));
		}
		if(iconOption!= null) {
			setRequestParam("iconOption", String.valueOf(iconOption));
		}
		if(orderBy!= null) {
			setRequestParam("orderBy", String.valueOf(orderBy));
		}
		if(descending!= null) {
			// Only the literals "true" and "false" are ever sent for descending.
			setRequestParam("descending", descending ? "true" : "false");
		}
		if(pageNum!= null) {
			setRequestParam("pageNum", String.valueOf(pageNum));
		}
		if(pageSize!= null) {
			setRequestParam("pageSize", String.valueOf(pageSize));
		}
	}


	@Override
	public ListFiles send(Session session) 
	throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		// Headers are built from the action name before the request is performed; reversing these
		// two steps would send the request unsigned.
		addSessionHeaders(session, ACTION_NAME);
		InputStream responseStream = send(REQUEST_URI);
		
		// Checked first, so cancellation is reported even when the server replied.
		if (mbCancelled) {
			throw new CancellationException();
		}
		// An empty response is rejected outright, because ListFiles has to be populated from a
		// body.
		if (null == responseStream) {
			throw new FamilyResponseException("No response content!");
		}
    		
		FileListAnalysis parser = new FileListAnalysis();
    	Analysis.parser(parser, responseStream);
    	
    	responseStream.close();
    
    	// Success copies _fileList and lastRev from the parser into a new ListFiles. Failure
    	// rethrows the parsed error code and message.
    	if (parser.succeeded()) {
    		ListFiles listFiles = new ListFiles();
    		listFiles.fileList = parser._fileList;
    		listFiles.lastRev = parser.lastRev;
    		return listFiles;
    	} else {
    		throw new FamilyResponseException(parser._error._code, parser._error._message);
    	}
    	
	}

}
