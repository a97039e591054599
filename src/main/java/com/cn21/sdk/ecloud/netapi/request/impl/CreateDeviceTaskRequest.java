/*
 * Creates a task on a device for one cloud file. The constructor posts the device ID and the file
 * ID as text. send adds session headers and posts, then feeds the body to CreateDeviceTaskAnalysis
 * through Analysis.parser and closes the stream. It returns the parsed DeviceTaskInfo, or throws
 * the error code and message the parser recorded.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.CreateDeviceTaskAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 创建一个设备任务
 *
 */
public class CreateDeviceTaskRequest extends RestfulRequest<DeviceTaskInfo> {
	
	private final static String REQUEST_URI = "https://api.cloud.189.cn/ym/createDeviceTask.action";
	private final static String ACTION_NAME = "ym/createDeviceTask.action";

	/**
	 * @param deviceId
	 * 				设备ID
	 * @param fileId
	 * 				文件唯一标识
	 */
	public CreateDeviceTaskRequest(String deviceId, long fileId) {
		super("POST");
		
		setRequestParam("deviceId", deviceId);
		// The long ID is sent as decimal text, e.g. 9876543210 becomes "9876543210".
		setRequestParam("fileId", String.valueOf(fileId));
	}

	@Override
	public DeviceTaskInfo send(Session session)  {
		try {
			addSessionHeaders(session, ACTION_NAME);
			
			InputStream in = send(REQUEST_URI);
			
			if(mbCancelled)
				throw new CancellationException();
			
			if(in == null)
				throw new ECloudResponseException("No response content!");
			
			CreateDeviceTaskAnalysis analysis = new CreateDeviceTaskAnalysis();
			Analysis.parser(analysis, in);
			// The stream is closed before the success check, so a server-reported error does not
			// leave it open.
			in.close();
			
			if(!analysis.succeeded())
				throw new ECloudResponseException(analysis._error._code, analysis._error._message);
			
			// Only reached when the parser reported success; the value is whatever the analysis
			// filled in.
			return analysis.deviceTaskInfo;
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
