/*
 * Searches for files under a folder and returns one page of results as a FileList. The constructor
 * turns each argument into a string POST parameter. searchFile sends the request to the search
 * action, checks for cancellation and an empty reply, and parses the XML with
 * SearchFileListParser. It raises a failed reply status as ECloudResponseException, and execute
 * simply forwards to searchFile.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.SearchFileListParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 搜索文件列表
 */
final public class SearchFile extends ApiRequest {
	
	/**
	 * folderId 文件夹ID
	 * filename 文件名称
	 * recursive 是否递归
	 * fileType 文件类型
	 * mediaType 媒体类型
	 * mediaAttr 媒体属性
	 * iconOption 缩略图icon配置
	 * orderBy 排序参数
	 * descending 是否倒排
	 * pageNum 页数
	 * pageSize 每页大小
	 */
	public SearchFile(long folderId, String filename, int recursive,
			int fileType, int iconOption, int mediaType, int mediaAttr, String orderBy,
			Boolean descending, Integer pageNum, Integer pageSize) {
		super("POST");
		// The long and int filters are always sent, even when zero. Only the String and boxed
		// arguments below can be left out, and passing null for them omits the parameter entirely.
		setRequestParam("folderId", String.valueOf(folderId));
		setRequestParam("recursive", String.valueOf(recursive));
		setRequestParam("fileType", String.valueOf(fileType));
		setRequestParam("mediaType", String.valueOf(mediaType));
		setRequestParam("mediaAttr", String.valueOf(mediaAttr));
		setRequestParam("iconOption", String.valueOf(iconOption));
		if (filename != null)
			setRequestParam("filename", filename);
		if (orderBy != null)
			setRequestParam("orderBy", orderBy);
		if (descending != null)
			setRequestParam("descending", descending ? "true" : "false");
		if (pageNum != null)
			setRequestParam("pageNum", String.valueOf(pageNum));
		if (pageSize != null)
			setRequestParam("pageSize", String.valueOf(pageSize));
	}
	
	public FileList searchFile(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		addUrlParam(session, "searchFile.action");
		InputStream is = send("https://api.cloud.189.cn/searchFile.action");
		// Cancellation wins over an empty reply: a cancelled call throws CancellationException
		// before the stream is tested for null.
		if (mbCancelled)
			throw new CancellationException();
		if (is == null)
			throw new ECloudResponseException("No response content!");

		SearchFileListParser parser = new SearchFileListParser();
		XmlParsers.parser(parser, is);
		is.close();
		
		if (!parser.succeeded())
			throw new ECloudResponseException(parser.status.mCode, parser.status.mMessage);

		return parser.fileList;
	}

	@Override
	public Object execute(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		return searchFile(session);
	}
}
