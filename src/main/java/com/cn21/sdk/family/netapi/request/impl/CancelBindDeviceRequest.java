/*
 * Removes a device's binding from a family group by sending the group id and device id as GET
 * parameters. send adds session headers, makes the call and checks for cancellation. Any returned
 * body is treated as success.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 取消绑定
 * 
 */
public class CancelBindDeviceRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "family/device/cancelBindDevice.action";

	private static final String REQUEST_URI = "http://api.cloud.189.cn/family/device/cancelBindDevice.action";

	/**
	 * 取消绑定
	 * 
	 * @param familyId
	 *            家庭云id
	 * @param deviceId
	 *            设备id
	 */
	public CancelBindDeviceRequest(long familyId, String deviceId) {
		super("GET");

		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("deviceId", deviceId);
	}

	@Override
	public Void send(Session session) throws FamilyResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream inputStream = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		}

		// The body is never parsed. Getting any stream means success (null), and getting no stream
		// raises FamilyResponseException.
		if (inputStream != null) {
			return null;
		}

		throw new FamilyResponseException("No response content!");
	}

}
