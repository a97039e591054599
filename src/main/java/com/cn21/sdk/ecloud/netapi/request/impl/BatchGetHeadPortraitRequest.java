package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.BatchUserPortraitAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.UserExtList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 批量获取用户头像: the head portrait addresses of several accounts.
 */
public final class BatchGetHeadPortraitRequest extends RestfulRequest<UserExtList> {

	private static final String ACTION_NAME = "batchGetHeadPortrait.action";
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

	/**
	 * @param accounts 用户登录名，每个一个loginName参数
	 */
	public BatchGetHeadPortraitRequest(String[] accounts) {
		super("GET");
		if (accounts != null) {
			for (String account : accounts) {
				setRequestParam("loginName", account);
			}
		}
	}

	@Override
	public UserExtList send(Session session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}

		BatchUserPortraitAnalysis analysis = new BatchUserPortraitAnalysis();
		Analysis.parser(analysis, in);
		in.close();
		if (!analysis.succeeded()) {
			throw new ECloudResponseException(analysis._error._code, analysis._error._message);
		}
		// An answer without a userExtList element is an empty list.
		return analysis.mUserExtList != null ? analysis.mUserExtList : new UserExtList();
	}
}
