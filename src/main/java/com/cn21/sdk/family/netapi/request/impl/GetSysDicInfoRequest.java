/*
 * Looks up system dictionary entries by a dictionary type code and a dictionary code and returns
 * them as a SysDicList. The constructor sets both codes as query parameters; send adds session
 * headers for the action, reads the fixed endpoint, parses the reply with SysDicListAnalysis and
 * returns its mSysDicList, throwing the server's code and message when the analysis reports
 * failure.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.SysDicListAnalysis;
import com.cn21.sdk.family.netapi.bean.SysDicList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class GetSysDicInfoRequest extends RestfulRequest<SysDicList> {
	private static final String ACTION_NAME = "family/common/getSysDicInfo.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/common/getSysDicInfo.action";
	
	public GetSysDicInfoRequest(String dtCode,String dicCode){
		super("GET");
		// Both codes are passed on without a null check.
		setRequestParam("dtCode", dtCode);
		setRequestParam("dicCode", dicCode);
	}
	
	@Override
	public SysDicList send(Session session) throws FamilyResponseException,ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		if(mbCancelled){throw new CancellationException();}
		if(in == null){
			throw new FamilyResponseException("No response content!");
		}
		SysDicListAnalysis analysis = new SysDicListAnalysis();
		// parser fills the analysis object from the stream; its fields are read only after
		// succeeded() has been checked.
		Analysis.parser(analysis, in);
		in.close();
		if(!analysis.succeeded()){
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.mSysDicList;
	}

}
