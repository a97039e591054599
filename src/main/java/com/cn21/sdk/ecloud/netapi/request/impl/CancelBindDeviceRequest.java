/*
 * Removes the binding between a device and the user. The constructor stores the device ID as the
 * only POST parameter. send adds session headers for the unbind action, posts, and returns null as
 * soon as a response body exists, without parsing it.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 解除设备与用户的绑定关系
 *
 */
public class CancelBindDeviceRequest extends RestfulRequest<Void> {

	private final static String REQUEST_URI = "https://api.cloud.189.cn/ym/cancelBindDevice.action";
	private final static String ACTION_NAME = "ym/cancelBindDevice.action";
	
	public CancelBindDeviceRequest(String deviceId){
		super("POST");
		
		setRequestParam("deviceId", deviceId);
	}

	@Override
	public Void send(Session session)  {
		try {
			addSessionHeaders(session, ACTION_NAME);
			
			InputStream in = send(REQUEST_URI);
			
			if(mbCancelled)
				throw new CancellationException();
			
			if(in == null)
				throw new ECloudResponseException("No response content!");
			
			return null;
		} catch (Throwable t) {
			// Every failure leaves through rethrow unchanged: the cancellation, the empty-response
			// error and any I/O exception from sending.
			throw rethrow(t);
		}
	}

	// 原样抛出受检异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type at the call site, so checked exceptions such as
		// IOException escape send without being declared or wrapped.
		throw (T) thrown;
	}

}
