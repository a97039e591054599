/*
 * Queries the gateway about an external storage disk. The command and the percent-encoded disk
 * path go in headers, and the request posts to the configured plugin host. The reply is parsed in
 * two stages. First the whole body becomes a GateWayMessage whose result code is checked through
 * GateWayErrorAnalysis. Then, if that passes, the content string is parsed again as a
 * GateWayExternalStorage.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.GateWayErrorAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.GateWayExternalStorage;
import com.cn21.sdk.ecloud.netapi.bean.GateWayMessage;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetExternalStorageRequest extends RestfulRequest<GateWayExternalStorage> {
	
	public GetExternalStorageRequest(int command, String diskPath) {
		super("POST");
		
		// 以下固定参数
		setHeader("command", String.valueOf(command));
		
		// 磁盘路径
		setHeader("diskpath", Uri.encode(diskPath, "utf-8"));
	}
	
	@Override
	public GateWayExternalStorage send(Session session) {
		try {
			if (TextUtils.isEmpty(ECloudConfig.PLUGIN_SERVER_HOST))
				throw new ECloudResponseException("request uri is null");
			
			InputStream in = send(ECloudConfig.PLUGIN_SERVER_HOST);
			
			if(mbCancelled)
				throw new CancellationException();
			
			if(in == null)
				throw new ECloudResponseException("No response content!");
			
			// One Gson instance serves both the envelope parse and the content parse.
			Gson gson = new Gson();
			String json = inputStream2String(in);
			GateWayMessage gateWayMessage = gson.fromJson(json, GateWayMessage.class);
			// The result code is checked before content is touched, so a failed reply never
			// reaches the second parse.
			String errorMsg = GateWayErrorAnalysis.getErrorMesage(gateWayMessage.result);
			if (!TextUtils.isEmpty(errorMsg))
				throw new ECloudResponseException(errorMsg);
			// content carries the payload as a JSON string inside the JSON envelope, which is why
			// it is parsed a second time.
			String gateWayExternalStorageJson = gateWayMessage.content;
			return gson.fromJson(gateWayExternalStorageJson, GateWayExternalStorage.class);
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
