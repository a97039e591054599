/*
 * Binds a device to the signed-in user by posting its device ID, the bind code read from its QR
 * code and a display name to the cloud's bind action. send adds the session headers for that
 * action, then posts. It returns null once any response body exists and never reads that body, so
 * success means only that a body came back and nothing was thrown.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 绑定设备
 *
 */
public class BindDeviceRequest extends RestfulRequest<Void> {
	
	private final static String REQUEST_URI = "https://api.cloud.189.cn/ym/bindDevice.action";
	private final static String ACTION_NAME = "ym/bindDevice.action";
	
	/**
	 * @param deviceId
	 * 				设备ID
	 * @param deviceBindCode
	 * 				设备二维码里面包含的“绑定设备验证码”
	 * @param deviceName
	 * 				设备名
	 */
	public BindDeviceRequest(String deviceId, String deviceBindCode, String deviceName){
		super("POST");
		
		setRequestParam("deviceId", deviceId);
		setRequestParam("deviceBindCode", deviceBindCode);
		setRequestParam("deviceName", deviceName);
	}

	@Override
	public Void send(Session session)  {
		try {
			addSessionHeaders(session, ACTION_NAME);
			
			InputStream in = send(REQUEST_URI);
			
			// The cancel flag is checked after send returns, so a request cancelled while in
			// flight ends in CancellationException and not in the null-body error below.
			if(mbCancelled)
				throw new CancellationException();
			
			if(in == null)
				throw new ECloudResponseException("No response content!");
			
			return null;
		} catch (Throwable t) {
			// rethrow never returns; its RuntimeException return type only lets this line use
			// throw, so the compiler treats the method as ending here without a return.
			throw rethrow(t);
		}
	}

	// 原样抛出受检异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
