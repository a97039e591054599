/*
 * Sends a GET request asking the service to save the listed files for a company, with the options
 * passed as query parameters. The constructor fills in the parameters. send adds the session
 * headers, fires the request and discards any reply body, so a call that is not cancelled returns
 * null.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

public class SaveFileRequest extends RestfulRequest<Void> {
	private static final String ACTION_NAME = "api/saveCompanyFile.action";
	
	private static final String REQUEST_URI = "https://api.b.cloud.189.cn/api/saveCompanyFile.action";
	
	public SaveFileRequest(long corpId, long saveType, List<Long> fileIdList, String savePath, Integer dumpType) {
		super("GET");
		
		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("saveType", String.valueOf(saveType));
		// Ids [5, 12, 40] become "5,12,40". A non-null list must hold at least one id, because the
		// first element is read before the loop starts.
		if (fileIdList != null) {
			// Comma-separated id list
			String fileIdListStr = String.valueOf(fileIdList.get(0));
        	for (int i = 1, size = fileIdList.size(); i < size; i++) {
        		fileIdListStr += "," + fileIdList.get(i);
        	}
        	setRequestParam("fileIdList", fileIdListStr);
		}
		if (!TextUtils.isEmpty(savePath)) setRequestParam("savePath", savePath);
		if (dumpType != null) setRequestParam("dumpType", String.valueOf(dumpType));
	}
	
	@Override
	public Void send(Session session)
			throws CorpResponseException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);
		InputStream is = send(REQUEST_URI);
		if (is != null) {
			is.close();
		}
		if (mbCancelled) {
			throw new CancellationException();
		}
		return null;
	}
}
