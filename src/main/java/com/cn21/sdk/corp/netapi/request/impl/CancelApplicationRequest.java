/*
 * Sends a GET with a corp id to the cancelApplication action and maps the JSON reply with Gson
 * into CommonSuccess. It throws CorpResponseException when the reply carries an error.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.CommonSuccess;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class CancelApplicationRequest extends RestfulRequest<CommonSuccess>{
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/cancelApplication.action";
	private static final String ACTION_NAME = "api/cancelApplication.action";
	
	public CancelApplicationRequest(long mCorpId){
		super("GET");
		// The corp id is a long here and goes out as its decimal text.
		setRequestParam("corpId", String.valueOf(mCorpId));
	}
	
	@Override
	public CommonSuccess send(Session session) throws CorpResponseException,
			IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if(is == null)
			throw new CorpResponseException("No response content!");
		Gson jsonHelper = new Gson();
		// The whole stream is read into one string before Gson maps it onto CommonSuccess; the
		// stream is closed after that.
		CommonSuccess commonSuccess = jsonHelper.fromJson(inputStream2String(is), CommonSuccess.class);
		is.close();
		// An error is raised only when both errorCode and errorMsg are non-empty. A reply with a
		// code but an empty message, for example, is returned as a normal result for the caller to
		// inspect.
		if(!TextUtils.isEmpty(commonSuccess.errorCode)&&!TextUtils.isEmpty(commonSuccess.errorMsg)){
			throw new CorpResponseException(commonSuccess.errorCode,commonSuccess.errorMsg);
		}
		return commonSuccess;
		
	}

}
