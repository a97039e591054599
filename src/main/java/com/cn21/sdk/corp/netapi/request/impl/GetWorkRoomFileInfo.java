/*
 * Fetches a WorkRoomFileInfo for a given corp id and file id, both passed as strings. The
 * constructor stores them as query parameters. send attaches session headers, issues the GET, and
 * throws CancellationException if cancelled or CorpResponseException when no body arrives. It then
 * parses with WorkRoomFileInfoAnalysis and returns the parsed info or throws the server's code and
 * message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.WorkRoomFileInfoAnalysis;
import com.cn21.sdk.corp.netapi.bean.WorkRoomFileInfo;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetWorkRoomFileInfo extends RestfulRequest<WorkRoomFileInfo> {
	private static final String ACTION_NAME = "user/getWorkFileInfo.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/"+ ACTION_NAME;

	public GetWorkRoomFileInfo(String corpId, String fileId) {
		super("GET");
		setRequestParam("corpId", corpId);
		setRequestParam("fileId", fileId);
	}
	
	@Override
	public WorkRoomFileInfo send(Session session) throws CorpResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (null == is) {
			throw new CorpResponseException("No response content!");
		}
		WorkRoomFileInfoAnalysis analysis = new WorkRoomFileInfoAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		// The stream is already closed by this point, so an error result throws without leaving it
		// open.
		if (!analysis.succeeded()) {
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
		return analysis.workRoomFileInfo;
	}
}
