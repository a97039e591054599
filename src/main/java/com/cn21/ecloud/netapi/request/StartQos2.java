/*
 * Starts a speed session for a client serial and returns the service's reply as a StartQosV2. The
 * constructor stores qosClientSn. startQos sends a GET to the start-speed action, rejects a
 * cancelled or empty reply, and parses the XML with StartQosV2Parser. It converts a failed status
 * into ECloudResponseException, and execute forwards to startQos.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.StartQosV2Parser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.StartQosV2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class StartQos2 extends ApiRequest {
	public StartQos2(String qosClientSn) {
		super("GET");
		// String.valueOf on a String reference yields the text "null" for a null argument, so this
		// parameter is always set.
		setRequestParam("qosClientSn", String.valueOf(qosClientSn));
	}
	
	public StartQosV2 startQos(ApiSession session) throws ECloudResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addUrlParam(session, "speed/startSpeedV2.action");	
		
		InputStream is = send("https://api.cloud.189.cn/speed/startSpeedV2.action");	
		if (mbCancelled)
			throw new CancellationException();
		if (is == null)
			throw new ECloudResponseException("No response content!");
 
		StartQosV2Parser parser = new StartQosV2Parser();
		XmlParsers.parser(parser, is);
		is.close();

		if (!parser.succeeded())
			throw new ECloudResponseException(parser.status.mCode, parser.status.mMessage);
		return parser.qosInfo;
	}
	
	@Override
	public Object execute(ApiSession session)
			throws ECloudResponseException, ClientProtocolException,
			IOException, CancellationException, IllegalArgumentException {
		return startQos(session);
	}

}
