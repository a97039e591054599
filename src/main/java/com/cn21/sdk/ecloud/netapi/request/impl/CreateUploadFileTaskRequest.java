/*
 * Asks a local gateway plugin to upload a local file into a cloud folder. Every argument travels
 * as an HTTP header, and the target is ECloudConfig.PLUGIN_SERVER_HOST, read when send runs. send
 * posts, reads the whole body as text and parses it with Gson as a GateWayMessage.
 * GateWayErrorAnalysis then turns its result code into a message, and a non-empty message means
 * failure.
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

/**
 * 本地文件上传至天翼云
 *
 */
public class CreateUploadFileTaskRequest extends RestfulRequest<Void> {


	/**
	 * @param command
	 * 				网关命令
	 * @param fileFullPath
	 * 				文件完整路径
	 * @param parentId
	 * 				天翼云目标文件夹ID
	 * @param fileName
	 * 				文件名
	 */
	public CreateUploadFileTaskRequest(int command, String fileFullPath, long parentId,
			String fileName) {
		super("POST");
		
		// The command number is sent as decimal text, e.g. 3 becomes the header value "3"; the
		// gateway picks its operation from it.
		setHeader("command", String.valueOf(command));
		// Path and name are percent-encoded, so spaces, slashes and non-ASCII characters can
		// travel in a header value.
		setHeader("up_load_fileid", Uri.encode(fileFullPath, "utf-8"));
		setHeader("up_load_parentid", String.valueOf(parentId));
		setHeader("up_load_filename", Uri.encode(fileName, "utf-8"));
	}

	@Override
	public Void send(Session session)  {
		try {
			// The host is a shared static that may still be empty, so the request fails here with
			// a clear message instead of posting to an empty address.
			if (TextUtils.isEmpty(ECloudConfig.PLUGIN_SERVER_HOST))
				throw new ECloudResponseException("request uri is null");
			
			InputStream in = send(ECloudConfig.PLUGIN_SERVER_HOST);
			
			if(mbCancelled)
				throw new CancellationException();
			
			if(in == null)
				throw new ECloudResponseException("No response content!");
			
			String json = inputStream2String(in);
			GateWayMessage result = new Gson().fromJson(json, GateWayMessage.class);
			// The result code alone decides success; TextUtils.isEmpty treats both null and "" as
			// no error.
			String errorMsg = GateWayErrorAnalysis.getErrorMesage(result.result);
			if (!TextUtils.isEmpty(errorMsg))
				throw new ECloudResponseException(errorMsg);
			// The gateway's content field is not read, so a clean result code is the only output.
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
