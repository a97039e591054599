/*
 * Fetches the download addresses used for a speed test and returns them as TestSpeedDownloadUrls.
 * The request carries no query parameters at all; send only adds session headers for the action
 * name, reads the fixed endpoint, parses the reply with GetTestSpeedDownloadUrlsAnalysis and
 * returns testSpeedDownloadUrls.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.GetTestSpeedDownloadUrlsAnalysis;
import com.cn21.sdk.family.netapi.bean.TestSpeedDownloadUrls;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取测速下载地址
 *
 */
public class GetTestSpeedDownloadUrlsRequest extends RestfulRequest<TestSpeedDownloadUrls>{
	private static final String ACTION_NAME = "family/file/getTestSpeedDownloadUrl.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/file/getTestSpeedDownloadUrl.action";
	
	/**
	 * 获取测速下载地址请求
	 */
	public GetTestSpeedDownloadUrlsRequest(){
		// No parameters are set, so the call is identified only by the action name and the session
		// headers added in send.
		super("GET");

	}
	
	@Override
	public TestSpeedDownloadUrls send(Session session)throws FamilyResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException{
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		// Cancellation is checked before the null check, so a cancelled call throws
		// CancellationException even when no stream came back.
		if(mbCancelled){throw new CancellationException();}
		if(in == null){
			throw new FamilyResponseException("No response content!");
		}
		GetTestSpeedDownloadUrlsAnalysis analysis = new GetTestSpeedDownloadUrlsAnalysis();
		Analysis.parser(analysis, in);
		in.close();
		if(!analysis.succeeded()){
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.testSpeedDownloadUrls;
	}
}
