/*
 * Lists the tasks of one device, optionally filtered by status. The constructor posts the device
 * ID and, only when given, the status code. send adds session headers, posts, and parses the body
 * with DeviceTaskListlAnalysis through Analysis.parser before closing the stream. It returns the
 * parsed DeviceTaskList, or throws the parser's error code and message.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.DeviceTaskListlAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.DeviceTaskList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 查询设备的任务列表信息
 *
 */
public class GetDeviceTaskListRequest extends RestfulRequest<DeviceTaskList> {
	
	private final static String REQUEST_URI = "https://api.cloud.189.cn/ym/getDeviceTaskList.action";
	private final static String ACTION_NAME = "ym/getDeviceTaskList.action";

	/**
	 * @param deviceId
	 * 				设备ID
	 * @param status
	 * 				任务的状态编码，为 null 时不传
	 */
	public GetDeviceTaskListRequest(String deviceId, Long status) {
		super("POST");
		
		setRequestParam("deviceId", deviceId);
		// A null status leaves the parameter out entirely: status 2L is sent as "2" alongside
		// deviceId, while null sends deviceId alone.
		if(status != null)
			setRequestParam("status", String.valueOf(status));
	}

	@Override
	public DeviceTaskList send(Session session)  {
		try {
			addSessionHeaders(session, ACTION_NAME);
			
			InputStream in = send(REQUEST_URI);
			
			if(mbCancelled)
				throw new CancellationException();
			
			if(in == null)
				throw new ECloudResponseException("No response content!");
			
			// A fresh analysis object is built per call, so parsed state is never shared between
			// sends.
			DeviceTaskListlAnalysis analysis = new DeviceTaskListlAnalysis();
			Analysis.parser(analysis, in);
			in.close();
			
			if(!analysis.succeeded())
				throw new ECloudResponseException(analysis._error._code, analysis._error._message);
			
			// Only reached after a successful parse; the list is whatever the analysis filled in.
			return analysis.deviceTaskList;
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
