/*
 * Asks the service to try and start a speed session for a client serial, and returns its reply as
 * a TrailQosInfo. The constructor sets qosClientSn. tryAndStartQos sends a GET to the
 * try-and-start action and throws CancellationException for a cancelled call. It throws
 * ECloudResponseException for an empty reply or a failed status, and otherwise returns what
 * TrailQosInfoParser read. execute forwards to it.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.TrailQosInfoParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.TrailQosInfo;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class TryAndStartQos extends ApiRequest {
	public TryAndStartQos(String qosClientSn) {
		super("GET");
		setRequestParam("qosClientSn", String.valueOf(qosClientSn));
	}
	
	public TrailQosInfo tryAndStartQos(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addUrlParam(session, "speed/tryAndStartSpeedV2.action");	
		
		InputStream is = send("https://api.cloud.189.cn/speed/tryAndStartSpeedV2.action");	
		if (mbCancelled)
			throw new CancellationException();
		if (is == null)  
			throw new ECloudResponseException("No response content!");

		TrailQosInfoParser parser = new TrailQosInfoParser();
		XmlParsers.parser(parser, is);
		is.close();

		// The status is checked only after the stream is closed, so an error reply has its stream
		// closed before the exception is thrown.
		if (!parser.succeeded())
			throw new ECloudResponseException(parser.status.mCode, parser.status.mMessage);
		return parser.trailQosInfo;
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return tryAndStartQos(session);
	}

}
