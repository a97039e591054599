/*
 * Queries task status for a numeric task type and returns the result as a MsgTaskList. The
 * constructor puts the type into the query; send adds session headers, reads the fixed endpoint,
 * closes the stream after MsgTaskListAnalysis has parsed it, and returns msgTaskList or throws the
 * server's error code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.MsgTaskListAnalysis;
import com.cn21.sdk.family.netapi.bean.MsgTaskList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetTaskStatusRequest extends RestfulRequest<MsgTaskList> {
	private final String ACTION_NAME = "family/manage/getTaskStatus.action";
	private final String REQUEST_URI = "https://api.cloud.189.cn/family/manage/getTaskStatus.action";
	
	public GetTaskStatusRequest(long type){
		super("GET");
		// Sent as decimal text, so type 3 becomes type=3; any long, negative values included, is
		// passed through unchecked.
		setRequestParam("type", String.valueOf(type));
	}
	
	@Override
	public MsgTaskList send(Session session)
			throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		if(mbCancelled){throw new CancellationException();}
		if(in == null){
			throw new FamilyResponseException("No response content!");
		}
		MsgTaskListAnalysis analysis = new MsgTaskListAnalysis();
		Analysis.parser(analysis, in);
		in.close();
		if(!analysis.succeeded()){
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.msgTaskList;
	}

}
