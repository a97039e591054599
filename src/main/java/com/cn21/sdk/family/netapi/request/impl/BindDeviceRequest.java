/*
 * Binds a device to a family group. The group id, device id, bind code and device name are sent as
 * GET parameters. send adds session headers, makes the call and checks for cancellation. Any
 * response body at all counts as success.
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
 * 绑定设备
 * 
 */
public class BindDeviceRequest extends RestfulRequest<Void> {

	private static final String ACTION_NAME = "family/device/bindDevice.action";

	private static final String REQUEST_URI = "http://api.cloud.189.cn/family/device/bindDevice.action";

	/**
	 * 绑定设备
	 * 
	 * @param familyId
	 *            家庭云id
	 * @param deviceId
	 *            设备id
	 * @param deviceBindCode
	 *            绑定码
	 * @param deviceName
	 *            设备名称
	 */
	public BindDeviceRequest(long familyId, String deviceId,
			String deviceBindCode, String deviceName) {
		super("GET");

		// familyId becomes decimal text. The three string values go to setRequestParam unchanged.
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("deviceId", deviceId);
		setRequestParam("deviceBindCode", deviceBindCode);
		setRequestParam("deviceName", deviceName);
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

		// The stream is not parsed, so the outcome depends only on whether a body came back. A
		// present body returns null, and an absent one throws.
		if (inputStream != null) {
			return null;
		}

		throw new FamilyResponseException("No response content!");
	}

}
