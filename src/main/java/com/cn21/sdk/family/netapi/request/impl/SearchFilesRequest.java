/*
 * Searches files inside a family cloud and returns one page of matches as a FileList. Only
 * familyId is mandatory; every other filter, sort or paging argument becomes a query parameter
 * only when it is supplied. send adds session headers for the action path, sends the GET, and
 * rejects a cancellation or an absent body. It then parses the reply with SearchFileListAnalysis
 * and returns its _fileList or throws the parsed error.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.SearchFileListAnalysis;
import com.cn21.sdk.family.netapi.bean.FileList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 文件搜索
 */
public final class SearchFilesRequest extends RestfulRequest<FileList> {
	private static final String REQUEST_URI  = "https://api.cloud.189.cn/family/file/searchFiles.action";
	private static final String ACTION_NAME = "family/file/searchFiles.action";

	public SearchFilesRequest(long familyId, Long folderId, String fileName, Integer recursive,          
			Integer fileType, Integer mediaType, Integer iconOption, Integer orderBy, Boolean descending,
			Integer pageNum, Integer pageSize) {
		super("GET");
		 
		setRequestParam("familyId", 	String.valueOf(familyId));
		if (folderId != null) {
			setRequestParam("folderId", 	String.valueOf(folderId));
		}
		
		// fileName is tested with TextUtils.isEmpty rather than a null check, so an empty string
		// is dropped as well as null.
		if (!TextUtils.isEmpty(fileName)) {
			setRequestParam("fileName", 	fileName);
		}
		if (recursive != null) {
			setRequestParam("recursive", 	String.valueOf(recursive));
		}
		if (fileType != null) {
			setRequestParam("fileType", 	String.valueOf(fileType));
		}
		if (mediaType != null) {
			setRequestParam("mediaType", 	String.valueOf(mediaType));
		}
		if (iconOption != null) {
			setRequestParam("iconOption", 	String.valueOf(iconOption));
		}
		if (orderBy != null) {
			setRequestParam("orderBy", 	String.valueOf(orderBy));
		}
		if (descending != null) {
			// The Boolean is auto-unboxed and spelled out, so Boolean.TRUE is sent as "true" and
			// Boolean.FALSE as "false".
			setRequestParam("descending", 	descending ? "true" : "false");
		}
		// Paging is optional too: with pageNum 2 and pageSize null, only pageNum=2 is added.
		if (pageNum != null) {
			setRequestParam("pageNum", 	String.valueOf(pageNum));
		}
		if (pageSize != null) {
			setRequestParam("pageSize", 	String.valueOf(pageSize));
		}
	}


	@Override
	public FileList send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream responseStream = send(REQUEST_URI);		
		if (mbCancelled) {
			throw new CancellationException();
		}	

		if (responseStream == null) {
			throw new FamilyResponseException("No response content!");
		}


		SearchFileListAnalysis analysis = new SearchFileListAnalysis();
		Analysis.parser(analysis, responseStream);
		 //关闭输入流
		responseStream.close();
		// The stream was closed right after parsing, so the outcome depends only on what the
		// analysis recorded.
		if (analysis.succeeded()) {
			return analysis._fileList;
		} else {
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}			
	}
}
