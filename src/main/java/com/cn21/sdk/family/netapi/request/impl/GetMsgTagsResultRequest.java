/*
 * Reports a push device token and fetches message labels in one POST, returning a MsgTagsResult.
 * deviceToken and openId are sent only when non-empty, and version is always added. send adds
 * session headers for ACTION_NAME, posts to REQUEST_URI and parses the response with
 * MsgTagsResultAnalysis. It returns analyzer.result, and throws on cancellation, an empty body or
 * an error reported by the analysis.
 */
package com.cn21.sdk.family.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.MsgTagsResultAnalysis;
import com.cn21.sdk.family.netapi.bean.MsgTagsResult;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 上报token 获取消息标签 请求
 */
public final class GetMsgTagsResultRequest extends RestfulRequest<MsgTagsResult> {
	private static final String ACTION_NAME = "family/manage/reportToken.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/family/manage/reportToken.action";

	public GetMsgTagsResultRequest(String deviceToken, String openId, String version) {
		super("POST");
		
		// TextUtils.isEmpty is true for both null and "", so either value leaves the parameter
		// out.
		if (!TextUtils.isEmpty(deviceToken))
			setRequestParam("deviceToken", deviceToken);
		if (!TextUtils.isEmpty(openId))
			setRequestParam("openId", openId);
		// version is added without a check, so a null version is still set as a parameter.
		setRequestParam("version", version);
	}

	@Override
	public MsgTagsResult send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
        // Cancellation is detected after the network call and before parsing.
        if (mbCancelled) {
            throw new CancellationException();
        }
        
        if (in == null) {
        	throw new FamilyResponseException("No response content!");
        }
        MsgTagsResultAnalysis analyzer = new MsgTagsResultAnalysis();
        Analysis.parser(analyzer, in);
        in.close();
        
        // analyzer.result is returned only once the analyzer reports success.
        if (!analyzer.succeeded()) {
        	throw new FamilyResponseException(analyzer._error._code, analyzer._error._message);
        }
		return analyzer.result;
	}
}
