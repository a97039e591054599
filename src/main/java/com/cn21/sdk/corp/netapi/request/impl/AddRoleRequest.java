/*
 * Sends a GET to the addRole action with a corp id, role name and rights-id string. The parsed
 * reply becomes an AddRoleResponse, or a CorpResponseException carrying the server's code and
 * message.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.AddRoleResponseAnalysis;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.bean.AddRoleResponse;
import com.cn21.sdk.corp.netapi.bean.ErrorMessage;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class AddRoleRequest extends RestfulRequest<AddRoleResponse> {
	
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/auth/addRole.action";
	private static final String ACTION_NAME = "auth/addRole.action";

	/**
	 * All three values are set as request parameters as given; rightIds goes out as one string and
	 * is not split here.
	 */
	public AddRoleRequest(String corpId, String roleName, String rightIds){
		super("GET");
		setRequestParam("corpId", corpId);
		setRequestParam("roleName", roleName);
		setRequestParam("rightIds", rightIds);
	}
	
	@Override
	public AddRoleResponse send(Session session)
			throws CorpResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		
		// The session headers are tied to ACTION_NAME, which matches the path part of REQUEST_URI,
		// before the call goes out.
		addSessionHeaders(session, ACTION_NAME);
		InputStream object = send(REQUEST_URI);
		// Cancellation is checked after send returns and before the body is read, so a cancelled
		// request throws CancellationException even when a stream came back.
		if(mbCancelled){
			throw new CancellationException();
		}
		
		if(object == null){
			throw new CorpResponseException("No response content!");
		}
		
		AddRoleResponseAnalysis analysis = new AddRoleResponseAnalysis();
		Analysis.parser(analysis, object);
		// The stream is closed only after parsing has consumed it.
		object.close();
		
		// On failure the server's error code and message go into the exception; on success
		// addRoleResponse is returned.
		if(!analysis.succeeded()){
			ErrorMessage error = analysis._error;
			throw new CorpResponseException(error._code, error._message);
		}
		
		return analysis.addRoleResponse;
	}

}
