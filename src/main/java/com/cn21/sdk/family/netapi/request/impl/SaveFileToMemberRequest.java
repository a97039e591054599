/*
 * Sends the saveFileToMember action for a family's files, with an optional destination parent id,
 * and returns nothing. send adds session headers and issues the GET. It parses the body with
 * ErrorAnalysis only to detect failure, and throws the parsed code and message when it finds one.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.ErrorAnalysis;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 保存文件到个人云
 */
public class SaveFileToMemberRequest extends RestfulRequest<Void> {
	private static final String REQUEST_URI  = "https://api.cloud.189.cn/family/file/saveFileToMember.action";
	private static final String ACTION_NAME = "family/file/saveFileToMember.action";

	public SaveFileToMemberRequest(long familyId, List<Long> fileIdList, Long destParentId) {
		super("GET");
		 
		setRequestParam("familyId", 	String.valueOf(familyId));
		if (fileIdList != null) {
			// Adds one fileIdList parameter per id, in list order. A null list adds none, and a
			// null element throws NullPointerException at longValue.
			for (int i = 0; i < fileIdList.size(); i++) {
				setRequestParam("fileIdList", 	String.valueOf(fileIdList.get(i).longValue()));
			}
		}
		if (destParentId != null) {
			setRequestParam("destParentId", 	String.valueOf(destParentId));
		}
		
	}


	@Override
	public Void send(Session session) throws FamilyResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		//执行请求
		InputStream responseStream = send(REQUEST_URI);		

		if (mbCancelled) {
			throw new CancellationException();
		}	

		// A missing body counts as success here: no parse is done and null is returned.
		if (responseStream != null) {
			//解析xml
			ErrorAnalysis analysis = new ErrorAnalysis();
			Analysis.parser(analysis, responseStream);
			//关闭输入流
			responseStream.close();
			if (!analysis.succeeded()) {
				throw new FamilyResponseException(analysis._error._code, analysis._error._message);
			} 

		}

		return null;
	}
}
