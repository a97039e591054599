/*
 * Activates a broadband account as a formal family and returns the resulting Family. The
 * constructor sets up a GET request with the broadband number and password. send() adds session
 * headers, fetches the fixed URI, parses the response with FamilyAnalysis, and either returns the
 * parsed family or throws.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.FamilyAnalysis;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 将宽带号码激活为正式家库
 *
 */
public class CreateFormalFamilyRequest extends RestfulRequest<Family> {
	
	/** 相对请求地址 **/
	private static final String ACTION_NAME = "family/manage/createFormalFamily.action";

	/** 请求地址 **/
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/manage/createFormalFamily.action";

	/**
	 * 创建家库的构造函数
	 */
	public CreateFormalFamilyRequest(String broadbandNumber, String broadbandPwd) {
		super("GET");
		// A null or empty number or password is left out of the request entirely, not sent as an
		// empty parameter.
		if(!TextUtils.isEmpty(broadbandNumber))
			setRequestParam("broadbandNumber", broadbandNumber);
		
		if(!TextUtils.isEmpty(broadbandPwd))
			setRequestParam("broadbandPwd", broadbandPwd);
	}
	
	@Override
	public Family send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		
		// The session headers are built from the relative action name, while the fetch below uses
		// the full URI.
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		// The cancel flag is checked only after the fetch returns, so a cancelled request skips
		// parsing.
		if (mbCancelled)
			throw new CancellationException();
		
		if (is == null)
			throw new FamilyResponseException("No response content!");
		
		FamilyAnalysis ja = new FamilyAnalysis();
		Analysis.parser(ja, is);
		is.close();
		
		if (!ja.succeeded()) {
			// A parsed failure is surfaced with the server's own error code and message.
			throw new FamilyResponseException(ja._error._code, ja._error._message);
		} else {
			return ja.family;
		}
	}
}
