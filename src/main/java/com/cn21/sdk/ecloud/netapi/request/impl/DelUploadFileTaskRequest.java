/*
 * Removes an upload task from the gateway's queue. The task is named by the up_load_fileid header,
 * the same header CreateUploadFileTaskRequest fills with the file's full path. send posts to the
 * configured plugin host and parses the reply as a GateWayMessage. It throws when
 * GateWayErrorAnalysis maps the result code to a non-empty message, and otherwise returns null.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.GateWayErrorAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.GateWayMessage;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class DelUploadFileTaskRequest extends RestfulRequest<Void> {

	/**
	 * @param command
	 * 				网关命令
	 * @param upLoadFileId
	 * 				上传任务的文件标识
	 */
	public DelUploadFileTaskRequest(int command, String upLoadFileId) {
		super("POST");
		
		// 以下固定参数
		setHeader("command", String.valueOf(command));
		// The identifier is percent-encoded the same way as when the task was created, so the
		// gateway sees a matching value.
		setHeader("up_load_fileid", Uri.encode(upLoadFileId, "utf-8"));
	}

	@Override
	public Void send(Session session)  {
		try {
			// PLUGIN_SERVER_HOST is read on every call, so a host set after this object was built
			// is still used.
			if (TextUtils.isEmpty(ECloudConfig.PLUGIN_SERVER_HOST))
				throw new ECloudResponseException("request uri is null");
			
			InputStream in = send(ECloudConfig.PLUGIN_SERVER_HOST);
			
			if(mbCancelled)
				throw new CancellationException();
			
			if(in == null)
				throw new ECloudResponseException("No response content!");
			
			String json = inputStream2String(in);
			GateWayMessage result = new Gson().fromJson(json, GateWayMessage.class);
			// Only the result code is inspected; the reply's content is ignored for a delete.
			String errorMsg = GateWayErrorAnalysis.getErrorMesage(result.result);
			if (!TextUtils.isEmpty(errorMsg))
				throw new ECloudResponseException(errorMsg);
			return null;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// 原样抛出受检异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
