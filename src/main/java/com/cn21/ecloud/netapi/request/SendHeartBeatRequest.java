package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.HeartBeatParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.HeartBeatV2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Keeps a broadband speed-up alive and reads its current rates.
 */
public class SendHeartBeatRequest extends ApiRequest {

	public SendHeartBeatRequest(long qosSn, String sessionId) {
		super("GET");
		setRequestParam("qosSn", String.valueOf(qosSn));
		if (sessionId != null) {
			setRequestParam("sessionId", sessionId);
		}
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return sendHeartBeat(session);
	}

	public HeartBeatV2 sendHeartBeat(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "speed/heartBeatV2.action");
		InputStream in = send("https://backend.example/speed/heartBeatV2.action");
		if (mbCancelled) {
			throw new CancellationException();
		}
		if (in == null) {
			throw new ECloudResponseException("No response content!");
		}
		HeartBeatParser handler = new HeartBeatParser();
		XmlParsers.parser(handler, in);
		in.close();
		if (!handler.succeeded()) {
			throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
		}
		return handler.heartBeat;
	}
}
