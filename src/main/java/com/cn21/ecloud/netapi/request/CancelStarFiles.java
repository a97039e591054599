/*
 * Removes the star mark from several files in one POST call. The constructor joins the file ids
 * into one semicolon-separated request parameter. execute runs cancelStarFiles, which sends the
 * request, closes any reply without reading it and returns null.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 批量取消星标
 */
public class CancelStarFiles extends ApiRequest {
	/**
	 * fileIdList 文件ID列表
	 * => fileId1;fileId2;...;fileIdN
	 */
	public CancelStarFiles(List<String> fileIdList) {
		super("POST");
		// A null list leaves fileIdList unset. A non-null list must hold at least one id, because
		// get(0) is read before the loop. For ["7","8","9"] the loop builds "7;8;9"; for ["7"] it
		// runs zero times and the value stays "7".
		if (fileIdList != null) {
			String listStr;
			listStr = fileIdList.get(0);
			for (int i = 1; i < fileIdList.size(); i++) {
				listStr += ";" + fileIdList.get(i);
			}
			setRequestParam("fileIdList", listStr);
		}
	}

	@Override
	public Object execute(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		return cancelStarFiles(session);
	}
	
	public Void cancelStarFiles(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException { 
		addUrlParam(session, "batchCancelStarFile.action");
		InputStream is = send("https://api.cloud.189.cn/batchCancelStarFile.action");
		if (is != null)
			is.close();

		// The stream is closed before this check, so a cancelled call has already released it when
		// CancellationException is thrown.
		if (mbCancelled)
			throw new CancellationException();

		return null;
	}
}
