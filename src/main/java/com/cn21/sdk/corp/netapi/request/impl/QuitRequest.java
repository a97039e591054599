/*
 * Asks the server to quit the corp given by corpId. The constructor stores corpId as the only GET
 * parameter. send adds session headers, fetches the body and parses the JSON into CommonSuccess
 * with Gson, then returns it unless the body carries an error.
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

public class QuitRequest extends RestfulRequest<CommonSuccess> {
	private static final String ACTION_NAME = "api/quit.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/quit.action";

	public QuitRequest(long corpId) {
		super("GET");

		setRequestParam("corpId", String.valueOf(corpId));
	}

	@Override
	public CommonSuccess send(Session session) throws CorpResponseException, IOException, CancellationException, IllegalArgumentException {
		// Session headers are added first, keyed by ACTION_NAME, before the request goes out.
		addSessionHeaders(session, ACTION_NAME);
		
		InputStream is = send(REQUEST_URI);

		if (is == null) {
			throw new CorpResponseException("No response content!");
		}

		String responseData = inputStream2String(is);

		Gson gsonHelper = new Gson();
		CommonSuccess commonSuccess = gsonHelper.fromJson(responseData,
				CommonSuccess.class);// 用来将返回数据解析出来

		is.close();

		// An error counts only when both fields are non-empty, so an errorCode of "X" with an
		// empty errorMsg still returns the bean to the caller.
		if (!TextUtils.isEmpty(commonSuccess.errorCode) && !TextUtils.isEmpty(commonSuccess.errorMsg)) {
			throw new CorpResponseException(commonSuccess.errorCode, commonSuccess.errorMsg);
		} else {
			return commonSuccess;
		}
	}
}
