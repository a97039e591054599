/*
 * Searches files by name with filters and paging, and returns the matching files wrapped in a
 * ListFiles. The constructor turns each argument into a GET parameter: required ones are always
 * set, and optional ones only when they are non-null. send adds the session headers, sends,
 * rejects a cancelled or empty result, parses the body with SearchFileListAnalysis, and throws the
 * reported error or copies the parsed list into a new ListFiles.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.SearchFileListAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 文件搜索
 * 
 *
 */
public final class SearchFilesRequest extends RestfulRequest<ListFiles> {
	private final static String REQUEST_URI = "https://api.cloud.189.cn/searchFiles.action";
	private final static String ACTION_NAME = "searchFiles.action";
	
	/**
	 * @param folderId 文件夹ID 非必填
	 * @param filename 文件名称 必填
	 * @param recursive 0递归，1不递归 必填
	 * @param fileType 过滤查询条件，0文件夹和文件，1主要过滤图片、视频、文档等文件 必填
	 * @param mediaType 对应filetype=1,1视频，2音频，3图片 必填
	 * @param mediaAttr 0全部文件， 1 原图，2截图，3来自PC 必填
	 * @param iconOption 图标获取方式 0不获取，5系统原始大小，6固定大小 必填
	 * @param orderBy 排序方式 非必填
	 * @param descending true 倒序，false升序 非必填
	 * @param pageNum 页码 默认1 非必填
	 * @param pageSize 单页文件数，默认为30 非必填
	 */
	public SearchFilesRequest(Long folderId, String filename, Integer recursive,
			Integer fileType, Integer mediaType, Integer mediaAttr,
			Integer iconOption, String orderBy, Boolean descending, 
			Integer pageNum, Integer pageSize) {
		super("GET");

		// A null folderId leaves the parameter out entirely, so the search is not tied to one
		// folder.
		if(folderId != null)
			setRequestParam("folderId", String.valueOf(folderId));
		
		setRequestParam("filename", filename);
		// These are boxed Integers passed to String.valueOf(Object), so a value of 0 becomes "0",
		// and a null becomes the text "null" and is still sent.
		setRequestParam("recursive", String.valueOf(recursive));
		setRequestParam("fileType", String.valueOf(fileType));
		setRequestParam("mediaType", String.valueOf(mediaType));
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOption));
		
		
		if(orderBy != null)
			setRequestParam("orderBy", orderBy);
		if(descending != null)
			setRequestParam("descending", (descending.booleanValue()?"true":"false"));
		
		// Paging is sent only when given. Otherwise the server's own defaults apply.
		if(pageNum != null)
			setRequestParam("pageNum", String.valueOf(pageNum));
		if(pageSize != null)
			setRequestParam("pageSize", String.valueOf(pageSize));
	}

	@Override
	public ListFiles send(Session session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream in = send(REQUEST_URI);
		
		if(mbCancelled)
			throw new CancellationException();
		
		if(null == in)
			throw new ECloudResponseException("No response content!");

		SearchFileListAnalysis sfa = new SearchFileListAnalysis();
		Analysis.parser(sfa, in);
		in.close();
		
		if(!sfa.succeeded())
			throw new ECloudResponseException(sfa._error._code, sfa._error._message);
		
		// A new ListFiles is built with only fileList filled from the analysis, and its other
		// fields keep their defaults.
		ListFiles retFiles = new ListFiles();
		retFiles.fileList = sfa._fileList;
		
		return retFiles;
	}

}
