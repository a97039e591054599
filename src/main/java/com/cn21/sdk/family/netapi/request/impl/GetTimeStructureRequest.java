/*
 * Queries the time structure of a family's photos over an optional date range and returns it as
 * PhotoTimeStructure. The constructor always sends familyId and adds each date bound only when
 * given; send adds session headers, reads the endpoint, parses with GetTimeStructureAnalysis and
 * returns photoTimeStructure, or throws the server's code and message.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.GetTimeStructureAnalysis;
import com.cn21.sdk.family.netapi.bean.PhotoTimeStructure;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 查询家庭云时间结构
 *
 */
public class GetTimeStructureRequest extends RestfulRequest<PhotoTimeStructure>{
	private static final String ACTION_NAME = "family/file/getTimeStructure.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/file/getTimeStructure.action";
	
	
	
	/**
	 * 查询家庭云时间结构请求
	 * @param familyId  家庭云ID 
	 * @param beginDate 开始日期 
	 * @param endDate 结束日期 
	 */
	public GetTimeStructureRequest(long familyId,String beginDate,String endDate){
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		// A null bound is omitted rather than sent, so passing null for both leaves only familyId
		// in the query; the date strings are forwarded unvalidated in whatever format the caller
		// gives.
		if(beginDate!=null){
			setRequestParam("beginDate", beginDate);
		}
		if(endDate!=null){
			setRequestParam("endDate", endDate);
		}
	}
	
	
	@Override
	public PhotoTimeStructure send(Session session)throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException{
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		if(mbCancelled){throw new CancellationException();}
		if(in == null){
			throw new FamilyResponseException("No response content!");
		}
		GetTimeStructureAnalysis analysis = new GetTimeStructureAnalysis();
		Analysis.parser(analysis, in);
		in.close();
		if(!analysis.succeeded()){
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.photoTimeStructure;
	}
}
