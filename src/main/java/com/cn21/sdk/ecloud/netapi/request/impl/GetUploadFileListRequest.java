/*
 * Fetches the gateway's list of upload tasks. Only the command number is sent, as a header, to the
 * configured plugin host. send checks that the host is set, posts, and reads the reply into a
 * GateWayMessage. It throws the message GateWayErrorAnalysis derives from a failing result code.
 * On success the envelope's content is parsed a second time into the returned
 * GateWayUploadFileList.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.GateWayErrorAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.GateWayMessage;
import com.cn21.sdk.ecloud.netapi.bean.GateWayUploadFileList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetUploadFileListRequest extends RestfulRequest<GateWayUploadFileList> {

	/**
	 * @param command
	 * 				网关命令
	 */
	public GetUploadFileListRequest(int command) {
		super("POST");
		
		// 以下固定参数
		setHeader("command", String.valueOf(command));
	}

	@Override
	public GateWayUploadFileList send(Session session)  {
		try {
			// The host is checked at send time, so it must be configured before the first call
			// rather than before construction.
			if (TextUtils.isEmpty(ECloudConfig.PLUGIN_SERVER_HOST))
				throw new ECloudResponseException("request uri is null");
			
			InputStream in = send(ECloudConfig.PLUGIN_SERVER_HOST);
			
			if(mbCancelled)
				throw new CancellationException();
			
			if(in == null)
				throw new ECloudResponseException("No response content!");
			
			Gson gson = new Gson();
			String json = inputStream2String(in);
			GateWayMessage gateWayMessage = gson.fromJson(json, GateWayMessage.class);
			// The error message comes from the result code alone; TextUtils.isEmpty treats both
			// null and "" as success.
			String errorMsg = GateWayErrorAnalysis.getErrorMesage(gateWayMessage.result);
			if (!TextUtils.isEmpty(errorMsg))
				throw new ECloudResponseException(errorMsg);
			String upFileListJson = gateWayMessage.content;
			// content holds the task list as a nested JSON string, hence this second Gson parse.
			return gson.fromJson(upFileListJson, GateWayUploadFileList.class);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// 原样抛出受检异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast is never checked at runtime, so the original throwable is thrown
		// exactly as caught.
		throw (T) thrown;
	}
}
