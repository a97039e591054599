/*
 * Searches group spaces by a key and returns one page of matches as a GroupSpaceListV2. The
 * constructor always sets searchKey, pageNum and pageSize. searchGroupSpace issues a GET to the
 * group-space search action, rejects a cancelled or empty reply, and parses the XML with
 * GroupSpaceListHandler. It raises a failed status as ECloudResponseException, and execute
 * forwards to it.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.GroupSpaceListHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.GroupSpaceListV2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SearchGroupSpace extends ApiRequest {

	/**
	 * 搜索群空间
	 */
	public SearchGroupSpace(String searchKey, int pageNum, int pageSize) {
		super("GET");
		setRequestParam("searchKey", searchKey);
		// pageNum and pageSize are primitives, so both are always sent; page 2 with size 30 gives
		// "2" and "30".
		setRequestParam("pageNum", String.valueOf(pageNum));
		setRequestParam("pageSize", String.valueOf(pageSize));
	}

	public GroupSpaceListV2 searchGroupSpace(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addUrlParam(session, "v2group/searchGroupSpace.action");
		InputStream is = this
				.send("https://api.cloud.189.cn/v2group/searchGroupSpace.action");

		// The cancellation check comes before the null check, so a cancelled call never reaches
		// the missing-content error.
		if (mbCancelled)
			throw new CancellationException();

		if (is == null)
			throw new ECloudResponseException("No response content!");

		GroupSpaceListHandler parser = new GroupSpaceListHandler();
		XmlParsers.parser(parser, is);
		is.close();

		if (!parser.succeeded())
			throw new ECloudResponseException(parser.status.mCode,
					parser.status.mMessage);
		return parser.groupSpaceList;
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return searchGroupSpace(session);
	}

}
