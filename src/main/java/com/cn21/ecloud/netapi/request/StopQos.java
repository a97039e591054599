/*
 * Stops a speed session identified by qosSn and the client serial through a GET call, and returns
 * null. If a body came back, stopQos parses only its status with BaseXmlHandler and raises
 * ECloudResponseException on failure. execute forwards to stopQos.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.BaseXmlHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class StopQos extends ApiRequest {

	public StopQos(long qosSn, String qosClientSn) {
		super("GET");
		setRequestParam("qosSn", String.valueOf(qosSn));
		setRequestParam("qosClientSn", String.valueOf(qosClientSn));
	}

	public Void stopQos(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {

		addUrlParam(session, "speed/stopSpeedV2.action");
		
		InputStream is = this.send("https://api.cloud.189.cn/speed/stopSpeedV2.action");
		// Cancellation is tested before any body is read, so a cancelled call skips parsing
		// entirely.
		if (mbCancelled)
			throw new CancellationException();

		// Unlike the start requests, an empty reply is accepted as success here. Only a body whose
		// status reports failure is treated as an error.
		if (is != null) {
			BaseXmlHandler parser = new BaseXmlHandler();

			XmlParsers.parser(parser, is);
			is.close();

			if (!parser.succeeded())
				throw new ECloudResponseException(parser.status.mCode,
						parser.status.mMessage);
		}

		return null;
	}

	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return stopQos(session);
	}

}
