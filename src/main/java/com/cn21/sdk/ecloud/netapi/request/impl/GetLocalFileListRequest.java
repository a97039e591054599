/*
 * Lists the contents of a folder on the gateway's local storage. send requires
 * ECloudConfig.PLUGIN_SERVER_HOST to be non-empty and posts to it. It reads the body as text and
 * parses it with Gson as a GateWayMessage. A non-empty message from GateWayErrorAnalysis for the
 * result code is thrown. Otherwise the envelope's content string is parsed again into the returned
 * LocalFileList.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.GateWayErrorAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.GateWayMessage;
import com.cn21.sdk.ecloud.netapi.bean.LocalFileList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetLocalFileListRequest extends RestfulRequest<LocalFileList> {

	/**
	 * @param command
	 * 				网关命令
	 * @param fileFullPath
	 * 				本地文件夹完整路径
	 */
	public GetLocalFileListRequest(int command, String fileFullPath) {
		// Builds a gateway request to list a local folder; the command and the percent-encoded
		// folder path travel as headers, not as body parameters.
		super("POST");
		
		// 以下固定参数
		setHeader("command", String.valueOf(command));
		// Encoding the full path keeps spaces and Chinese folder names from breaking the header.
		setHeader("filefullpath", Uri.encode(fileFullPath, "utf-8"));
	}

	@Override
	public LocalFileList send(Session session)  {
		try {
			if (TextUtils.isEmpty(ECloudConfig.PLUGIN_SERVER_HOST))
				throw new ECloudResponseException("request uri is null");
			
			InputStream in = send(ECloudConfig.PLUGIN_SERVER_HOST);
			
			// The cancel flag is set elsewhere while send may be blocked; checking it here turns a
			// late cancel into CancellationException.
			if(mbCancelled)
				throw new CancellationException();
			
			if(in == null)
				throw new ECloudResponseException("No response content!");
			
			Gson gson = new Gson();
			String json = inputStream2String(in);
			// The whole body is read into memory before parsing, so very large folder listings are
			// held as one string.
			GateWayMessage gateWayMessage = gson.fromJson(json, GateWayMessage.class);
			String errorMsg = GateWayErrorAnalysis.getErrorMesage(gateWayMessage.result);
			if (!TextUtils.isEmpty(errorMsg))
				throw new ECloudResponseException(errorMsg);
			String localFileListJson = gateWayMessage.content;
			// Here content is a JSON string holding the file list; it is parsed on its own into
			// LocalFileList.
			return gson.fromJson(localFileListJson, LocalFileList.class);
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
