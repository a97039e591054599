/*
 * Asks the service to create a family library and returns the Family parsed from the reply. The
 * two constructors differ only in whether a broadband account is attached, and both share the same
 * send path. That path signs with session headers for the relative action, issues the GET and
 * parses the reply through FamilyAnalysis. An error in the reply is rethrown as
 * FamilyResponseException.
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
 * 创建家库的请求
 *
 */
public class CreateFamilyRequest extends RestfulRequest<Family> {
	
	/** 相对请求地址 **/
	private static final String ACTION_NAME = "family/manage/createFamily.action";

	/** 请求地址 **/
	private static final String REQUEST_URI = "http://api.cloud.189.cn/family/manage/createFamily.action";

	/**
	 * 创建家库的构造函数
	 */
	public CreateFamilyRequest() {
		super("GET");
	}

	/**
	 * 创建家库的构造函数
	 * @param busiAccount 家库的宽带信息，为空时不传
	 */
	public CreateFamilyRequest(String busiAccount) {
		super("GET");
		// A null or empty account sends no busiAccount key, which makes this the same request as
		// the no-argument constructor.
		if (!TextUtils.isEmpty(busiAccount))
			setRequestParam("busiAccount", busiAccount);
	}
	
	@Override
	public Family send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		
		// Headers must be in place before send(String) runs, since they are part of the outgoing
		// request.
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (mbCancelled)
			throw new CancellationException();
		
		if (is == null)
			throw new FamilyResponseException("No response content!");
		
		FamilyAnalysis ja = new FamilyAnalysis();
		Analysis.parser(ja, is);
		is.close();
		
		// On failure the server's code and message are carried over into the exception unchanged.
		if (!ja.succeeded()) {
			throw new FamilyResponseException(ja._error._code, ja._error._message);
		} else {
			return ja.family;
		}
	}
}
