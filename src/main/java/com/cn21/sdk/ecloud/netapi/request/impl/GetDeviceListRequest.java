/*
 * Lists the devices bound to the current user. The constructor sets no parameters, so the request
 * is defined only by the session headers added in send. After posting, the body is parsed by
 * DeviceListlAnalysis via Analysis.parser and the stream is closed. The parsed DeviceList is
 * returned, or the parser's error code and message are thrown.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.DeviceListlAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.DeviceList;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 查询用户绑定的设备列表信息
 *
 */
public class GetDeviceListRequest extends RestfulRequest<DeviceList> {

	private final static String REQUEST_URI = "https://api.cloud.189.cn/ym/getDeviceList.action";
	private final static String ACTION_NAME = "ym/getDeviceList.action";
	
	public GetDeviceListRequest(){
		super("POST");
	}

	@Override
	public DeviceList send(Session session)  {
		try {
			// Session headers must be added before send(REQUEST_URI), because that call is what
			// transmits them.
			addSessionHeaders(session, ACTION_NAME);
			
			InputStream in = send(REQUEST_URI);
			
			if(mbCancelled)
				throw new CancellationException();
			
			if(in == null)
				throw new ECloudResponseException("No response content!");
			
			DeviceListlAnalysis analysis = new DeviceListlAnalysis();
			Analysis.parser(analysis, in);
			in.close();
			
			// Server errors arrive in the body rather than as a missing body, so they are detected
			// only after parsing.
			if(!analysis.succeeded())
				throw new ECloudResponseException(analysis._error._code, analysis._error._message);
			
			return analysis.deviceList;
		} catch (Throwable t) {
			// rethrow passes checked exceptions from parsing or closing through unchanged, keeping
			// send free of a throws clause.
			throw rethrow(t);
		}
	}

	// 原样抛出受检异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
