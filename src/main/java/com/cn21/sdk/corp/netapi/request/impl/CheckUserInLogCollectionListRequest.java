/*
 * Sends a parameterless GET to the checkUserInLogCollectionList action and maps the JSON reply
 * with Gson into a CommonSuccessBean. Its success flag and error fields decide whether the caller
 * gets the bean or a CorpResponseException.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.CommonSuccessBean;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class CheckUserInLogCollectionListRequest extends RestfulRequest<CommonSuccessBean> {
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/checkUserInLogCollectionList.action";
	private static final String ACTION_NAME = "api/checkUserInLogCollectionList.action";

	/**
	 * No request parameters are set; only the session headers added in send go with the call.
	 */
	public CheckUserInLogCollectionListRequest(){
		super("GET");
	}

	@Override
	public CommonSuccessBean send(Session session)
			throws CorpResponseException, IOException, CancellationException,
			IllegalArgumentException {
		
		addSessionHeaders(session, ACTION_NAME);
		InputStream object = send(REQUEST_URI);
		if(mbCancelled){
			throw new CancellationException();
		}
		
		if(object == null){
			throw new CorpResponseException("No response content!");
		}
		Gson jsonHelper = new Gson();
		// The stream is read fully into text for Gson and closed afterwards.
		CommonSuccessBean resultBean = jsonHelper.fromJson(inputStream2String(object), CommonSuccessBean.class);
		object.close();
		
		// Throws only when success is false and neither errorCode nor errorMsg is the empty
		// string. With success true, the bean is returned whatever its error fields hold.
		if(!resultBean.success && !"".equals(resultBean.errorCode) && !"".equals(resultBean.errorMsg)){
			throw new CorpResponseException(resultBean.errorCode, resultBean.errorMsg);
		}
		
		return resultBean;
	}

}
