/*
 * Lists the tasks of one device from a fixed HTTPS action. The constructor sets deviceId and an
 * optional status filter as request parameters; send adds session headers, posts, parses the reply
 * with DeviceTaskListlAnalysis, and returns its deviceTaskList or throws the parsed error.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.DeviceTaskListlAnalysis;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import lombok.SneakyThrows;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetDeviceTaskListRequest extends RestfulRequest<DeviceTaskList> {
	private static final String REQUEST_URI = "https://api.cloud.189.cn/" + "ym/getDeviceTaskList.action";
	private static final String ACTION_NAME = "ym/getDeviceTaskList.action";
	
	/**
	 * A null status leaves the filter parameter out entirely, while a value such as 2L is sent as
	 * the text "2".
	 */
	public GetDeviceTaskListRequest(String deviceId, Long status) {
		super("POST");
		setRequestParam("deviceId", deviceId);
		if (status != null) {
			setRequestParam("status", String.valueOf(status));
		}
	}
	
	@Override
	@SneakyThrows
	public DeviceTaskList send(Session session) {
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		
		// Cancellation is tested first, so a cancelled call never reaches the null check or
		// parsing.
		if (in == null) {
			throw new GatewayResponseException("No response content!");
		}
		
		DeviceTaskListlAnalysis entity = new DeviceTaskListlAnalysis();
		Analysis.parser(entity, in);
		in.close();
		
		if (!entity.succeeded()) {
			throw new GatewayResponseException(entity._error._code, entity._error._message);
		}
		return entity.deviceTaskList;
	}
	
}
