/*
 * Checks whether a device is bound within a family and returns the DeviceBindResult parsed by
 * DeviceBindResultAnalysis. familyId and deviceId are GET parameters. send adds session headers
 * for the action, sends to the fixed URI, and treats cancellation and an empty body as errors. It
 * then parses, closes the stream and converts a reported failure into FamilyResponseException.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.DeviceBindResultAnalysis;
import com.cn21.sdk.family.netapi.bean.DeviceBindResult;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 查询设备绑定状态
 * 
 */
public class GetDeviceBindStatusRequest extends RestfulRequest<DeviceBindResult> {

	/**
	 * These are per-instance final fields rather than static ones, but every request holds the
	 * same values.
	 */
	private final String ACTION_NAME = "family/device/getDeviceBindStatus.action";
	private final String REQUEST_URI = "http://api.cloud.189.cn/" + ACTION_NAME;

	/**
	 * 
	 * @param familyId
	 *            家庭id
	 * @param deviceId
	 *            设备id
	 * 
	 */
	public GetDeviceBindStatusRequest(long familyId, String deviceId) {
		super("GET");
		setRequestParam("familyId", String.valueOf(familyId));
		setRequestParam("deviceId", deviceId);
	}

	/**
	 * 执行发送请求的动作
	 */
	@Override
	public DeviceBindResult send(Session session) throws FamilyResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream responseIS = send(REQUEST_URI);

		if (mbCancelled) {
			throw new CancellationException();
		}
		if (responseIS == null) {
			throw new FamilyResponseException("No response content!");
		}
		DeviceBindResultAnalysis analysis = new DeviceBindResultAnalysis();
		Analysis.parser(analysis, responseIS);
		responseIS.close();
		if (!analysis.succeeded()) {
			throw new FamilyResponseException(analysis._error._code, analysis._error._message);
		}
		return analysis.deviceBindResult;
	}
}
