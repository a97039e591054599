/*
 * Deletes a file from the gateway's local storage. The command number and the percent-encoded full
 * path go in headers. send checks that the plugin host is configured and posts to it, then parses
 * the reply as a GateWayMessage. It throws the message GateWayErrorAnalysis derives from the
 * result code when that message is non-empty, and otherwise returns null.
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

public class DelGateWayLocalFileRequest extends RestfulRequest<Void> {
	
	public DelGateWayLocalFileRequest(int command, String fileFullPath) {
		super("POST");
		
		// 以下固定参数
		setHeader("command", String.valueOf(command));
		// Encoding keeps characters such as spaces or Chinese file names from breaking the header
		// value.
		setHeader("filefullpath", Uri.encode(fileFullPath, "utf-8"));
	}
	
	@Override
	public Void send(Session session) {
		try {
			if (TextUtils.isEmpty(ECloudConfig.PLUGIN_SERVER_HOST))
				throw new ECloudResponseException("request uri is null");
			
			InputStream in = send(ECloudConfig.PLUGIN_SERVER_HOST);
			
			// Cancellation is checked before the body is touched, so a cancelled delete never
			// reaches the JSON parsing.
			if(mbCancelled)
				throw new CancellationException();
			
			if(in == null)
				throw new ECloudResponseException("No response content!");
			
			String json = inputStream2String(in);
			GateWayMessage result = new Gson().fromJson(json, GateWayMessage.class);
			// A null or empty message from GateWayErrorAnalysis counts as success; anything else
			// becomes the exception text.
			String errorMsg = GateWayErrorAnalysis.getErrorMesage(result.result);
			if (!TextUtils.isEmpty(errorMsg))
				throw new ECloudResponseException(errorMsg);
			return null;
		} catch (Throwable t) {
			// The gateway error above, the host check and any I/O or JSON exception all leave
			// through rethrow unchanged.
			throw rethrow(t);
		}
	}

	// 原样抛出受检异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
