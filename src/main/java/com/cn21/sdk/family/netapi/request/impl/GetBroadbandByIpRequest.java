/*
 * Finds the broadband accounts linked to an IPTV number, optionally narrowed by area code, and
 * returns them as a BroadbandList. Each argument is sent only when it is non-null. send adds
 * session headers and issues the GET. An empty response is not an error here but yields null,
 * while a failure the parser reports still raises FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.BroadbandListAnalysis;
import com.cn21.sdk.family.netapi.bean.BroadbandList;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 根据IPTV号码获取宽带账号
 * 
 */
public class GetBroadbandByIpRequest extends RestfulRequest<BroadbandList> {

	private static final String ACTION_NAME = "family/broadband/getBroadbandByIp.action";
	/**
	 * Unlike ACTION_NAME, the full URI is public, so other code can refer to the same endpoint.
	 */
	public static final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;

	/**
	 * @param ipTvNo
	 *            ipTV号码
	 * @param areaCode
	 *            区号
	 */
	public GetBroadbandByIpRequest(String ipTvNo, String areaCode) {
		super("GET");
		if (ipTvNo != null) {
			setRequestParam("ipTvNo", ipTvNo);
		}
		if (areaCode != null) {
			setRequestParam("areaCode", areaCode);
		}
	}

	/**
	 * 执行发送请求的动作，无响应内容时返回null
	 */
	@Override
	public BroadbandList send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseIS = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		}
		// Stays null unless a body arrives and parses successfully, so callers must handle a null
		// result.
		BroadbandList broadbandList = null;
		if (responseIS != null) {
			BroadbandListAnalysis analysis = new BroadbandListAnalysis();
			Analysis.parser(analysis, responseIS);
			responseIS.close();
			if (!analysis.succeeded()) {
				throw new FamilyResponseException(analysis._error._code, analysis._error._message);
			}
			broadbandList = analysis.broadbandList;
		}
		return broadbandList;
	}
}
