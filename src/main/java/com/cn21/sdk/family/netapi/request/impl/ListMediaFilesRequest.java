/*
 * Fetches a page of media files from a family cloud and returns the parsed FileList directly,
 * without the revision wrapper that ListFilesRequest adds. The constructor adds familyId
 * unconditionally and each nullable filter, sort or paging value only when present. send signs the
 * request with session headers and performs the GET. It stops on cancellation or on a missing
 * body, and otherwise parses with FileListAnalysis.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FileListAnalysis;
import com.cn21.sdk.family.netapi.bean.FileList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public final class ListMediaFilesRequest extends RestfulRequest<FileList> {
	
	private static final String ACTION_NAME = "family/file/listMediaFiles.action";
	private static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;

	/**
	 * 从家庭云获取媒体文件列表
	 * @param familyId	家庭云ID
	 * @param folderId	目录ID（可选）
	 * @param mediaType	媒体类型（可选）
	 * 	- 0：视频
	 * 	- 1：音频
	 * 	- 2：图片
	 * 	- 3：文档
	 * 	- 4：其他格式
	 * @param iconOption	是否需要缩略图（可选）
	 * 	- 0：不需要
	 * 	- 1：需要
	 * @param orderBy	除了按文件名排序，还可按上传时间、更新时间、大小排序（可选）
	 *  - 1：filename
	 *  - 2：filesize
	 *  - 3：lastOpTime
	 *  - 4：createDate
	 * @param descending	是否降序（可选）
	 * @param pageNum	页码（可选）
	 * @param pageSize	每页结果数（可选）
	 */
	public ListMediaFilesRequest(long familyId, Long folderId, Integer mediaType, Integer iconOption, Integer orderBy,
			Boolean descending, Integer pageNum, Integer pageSize) {
		super("GET");
		// Only familyId is mandatory. Each one-line guard below drops its parameter entirely when
		// the argument is null.
		setRequestParam("familyId", String.valueOf(familyId));
		if(folderId != null) setRequestParam("folderId", String.valueOf(folderId));
		if(mediaType!= null) setRequestParam("mediaType", String.valueOf(mediaType));
		if(iconOption!= null) setRequestParam("iconOption", String.valueOf(iconOption));
		if(orderBy!= null) setRequestParam("orderBy", String.valueOf(orderBy));
		if(descending!= null) setRequestParam("descending", descending ? "true" : "false");
		// For a non-null Integer, toString() gives the same text as String.valueOf: 3 is sent as
		// "3".
		if(pageNum!= null) setRequestParam("pageNum", pageNum.toString());
		if(pageSize!= null) setRequestParam("pageSize", pageSize.toString());
	}


	@Override
	public FileList send(Session session) 
	throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		// The request is performed only after the session headers for this action are set.
		InputStream responseStream = send(REQUEST_URI);
		
		// A cancelled call throws before the body is examined.
		if (mbCancelled) {
			throw new CancellationException();
		}
		// A null body is an error, since a FileList must be produced.
		if (null == responseStream) {
			throw new FamilyResponseException("No response content!");
		}
    		
		FileListAnalysis parser = new FileListAnalysis();
    	Analysis.parser(parser, responseStream);
    	
    	responseStream.close();
    
    	// Only _fileList is returned. Any other fields the parser fills are not passed on.
    	if (parser.succeeded()) {
    		return parser._fileList;
    	} else {
    		throw new FamilyResponseException(parser._error._code, parser._error._message);
    	}
    	
	}
}
