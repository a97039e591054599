/*
 * Looks up the roles attached to one folder within a corp and returns them as a RolesByFolderId.
 * The constructor records both ids, unchanged, as query parameters. send attaches session headers,
 * issues the GET and rejects cancellation or an empty body. It then parses the stream and either
 * returns the parsed roles or throws with the server's error code and message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.RolesByFolderIdAnalysis;
import com.cn21.sdk.corp.netapi.bean.RolesByFolderId;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetRolesByFolderIdRequest extends RestfulRequest<RolesByFolderId> {
	private static final String ACTION_NAME = "auth/getRolesByFolderId.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/"+ ACTION_NAME;

	public GetRolesByFolderIdRequest(String corpId, String folderId) {
		super("GET");
		setRequestParam("corpId", corpId);
		setRequestParam("folderId", folderId);
	}
	
	@Override
	public RolesByFolderId send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled) { throw new CancellationException(); }
		// An empty body yields an exception carrying only this fixed message, unlike the coded
		// error thrown after parsing.
		if (null == is) { throw new CorpResponseException("No response content!"); }
		RolesByFolderIdAnalysis analysis = new RolesByFolderIdAnalysis();
		Analysis.parser(analysis, is);
		is.close();
		if (!analysis.succeeded()) {
            throw new CorpResponseException(analysis._error._code, analysis._error._message);
        }
		return analysis.rolesByFolderId;
	}

}
