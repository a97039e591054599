/*
 * Fetches a DeviceList from a fixed HTTPS action: send first adds session headers for the action
 * name, posts with no parameters, parses the reply with DeviceListlAnalysis, and then either
 * returns its deviceList or throws the parsed error code and message.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.DeviceListlAnalysis;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import lombok.SneakyThrows;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class GetDeviceListRequest extends RestfulRequest<DeviceList> {
	private static final String REQUEST_URI = "https://api.cloud.189.cn/"
			+ "ym/getDeviceList.action";
	private static final String ACTION_NAME = "ym/getDeviceList.action";

	public GetDeviceListRequest() {
		super("POST");
	}

	@Override
	@SneakyThrows
	public DeviceList send(Session session) {
		// The headers have to be added before send(REQUEST_URI), since that call posts the request
		// and returns the reply.
		addSessionHeaders(session, ACTION_NAME);
		InputStream in = send(REQUEST_URI);
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new GatewayResponseException("No response content!");
		}
		DeviceListlAnalysis entity = new DeviceListlAnalysis();
		Analysis.parser(entity, in);
		in.close();

		// succeeded() reflects what the parser read; on failure, the code and message stored in
		// _error are passed into the exception.
		if (!entity.succeeded()) {
			throw new GatewayResponseException(entity._error._code,
					entity._error._message);
		}
		return entity.deviceList;
	}
}
