/*
 * Saves a file from a share link into a corp destination. The constructor turns the ids into text
 * and queues them, with the access code and destCosShareId, as GET parameters. send reads the
 * whole body as a string and maps it to SaveShareLink with Gson. It returns the bean unless ret is
 * -1.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.bean.SaveShareLink;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class SaveShareLinkRequest extends RestfulRequest<SaveShareLink> {
	private static final String ACTION_NAME = "api/saveShareFile.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/saveShareFile.action";

	public SaveShareLinkRequest(long corpId, long shareId, String accessCode, long srcFileId, long destParentId, String destCosShareId, long destFileSource) {
		super("GET");

		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("shareId", String.valueOf(shareId));
		// String.valueOf on a null accessCode sends the text null, while a null destCosShareId is
		// passed to setRequestParam as is.
		setRequestParam("accessCode", String.valueOf(accessCode));
		setRequestParam("srcFileId", String.valueOf(srcFileId));
		setRequestParam("destParentId", String.valueOf(destParentId));
		setRequestParam("destCosShareId", destCosShareId);
		setRequestParam("destFileSource", String.valueOf(destFileSource));
	}

	@Override
	public SaveShareLink send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		} else if (is == null) {
			throw new CorpResponseException("No response content!");
		}

		String responseData = inputStream2String(is);

		Gson gsonHelper = new Gson();
		SaveShareLink linkBean = gsonHelper.fromJson(responseData, SaveShareLink.class);//用来将返回数据解析出来

		is.close();

		// Failure is decided only by ret. A ret of -1 throws with errorCode and errorMsg, and any
		// other value, such as 0, returns the bean even if the error fields are filled.
		if (linkBean.ret == -1) {
			throw new CorpResponseException(linkBean.errorCode, linkBean.errorMsg);
		} else {
			return linkBean;
		}
	}

}
