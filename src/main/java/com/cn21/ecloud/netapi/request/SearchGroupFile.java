/*
 * Searches the files of one group space by name and returns a page of results as a FileList. The
 * constructor always sets groupSpaceId and adds each optional filter only when it is non-null.
 * searchGroupFile posts to the group search action, parses the XML with FileListParser, and
 * converts a failed status into ECloudResponseException. execute forwards to searchGroupFile.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.FileListParser;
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
 * 搜索群空间文件
 */
final public class SearchGroupFile extends ApiRequest {
	/**
	 * groupSpaceId 群空间ID
	 * likeFileName 文件名称
	 * orderBy 排序参数
	 * descending 是否倒排
	 * pageNum 页数
	 * pageSize 每页大小
	 */
	public SearchGroupFile(long groupSpaceId, String likeFileName,
			String orderBy, Boolean descending, Integer pageNum, Integer pageSize) {
		super("POST");
		setRequestParam("groupSpaceId", String.valueOf(groupSpaceId));
	
		if (likeFileName != null)
			setRequestParam("likeFileName", likeFileName);
		if (orderBy != null)
			setRequestParam("orderBy", orderBy);
		if (descending != null)
			setRequestParam("descending", descending ? "true" : "false");
		if (pageNum != null)
			setRequestParam("pageNum", String.valueOf(pageNum));
		if (pageSize != null)
			setRequestParam("pageSize", String.valueOf(pageSize));
	}
	
	public FileList searchGroupFile(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		addUrlParam(session, "v2group/searchGroupFile.action");
		InputStream is = send("https://api.cloud.189.cn/v2group/searchGroupFile.action");
		if (mbCancelled)
			throw new CancellationException();
		// A null body means the reply had no content, and it is reported as an error rather than
		// as an empty list.
		if (is == null)
			throw new ECloudResponseException("No response content!");

		FileListParser parser = new FileListParser();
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
		return searchGroupFile(session);
	}
}
