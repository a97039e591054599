/*
 * Sends a GET with the corp id to the checkCorpCancle action and maps the JSON reply with Gson
 * into CommonSuccess. That object is returned unless it carries both an error code and a message.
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

public class CheckCorpCancleRequest extends RestfulRequest<CommonSuccess>{
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/checkCorpCancle.action";
	private static final String ACTION_NAME = "api/checkCorpCancle.action";
	public CheckCorpCancleRequest(long mCorpId){
		super("GET");
		// The long corp id is sent as its decimal text.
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
		// Reads the full response into text, maps it onto CommonSuccess and only then closes the
		// stream.
		CommonSuccess commonSuccess = jsonHelper.fromJson(inputStream2String(is), CommonSuccess.class);
		is.close();
		// Both errorCode and errorMsg must be non-empty to throw; a reply with a code set and an
		// empty message comes back unchanged.
		if(!TextUtils.isEmpty(commonSuccess.errorCode)&&!TextUtils.isEmpty(commonSuccess.errorMsg)){
			throw new CorpResponseException(commonSuccess.errorCode,commonSuccess.errorMsg);
		}
		return commonSuccess;
	}
}
