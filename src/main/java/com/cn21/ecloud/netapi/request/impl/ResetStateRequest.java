package com.cn21.ecloud.netapi.request.impl;

import com.cn21.ecloud.analysis.BaseXmlHandler;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * Clears the server-side state kept for this session.
 */
public class ResetStateRequest extends ApiRequest {

	public ResetStateRequest() {
		super("GET");
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return resetState(session);
	}

	/** An empty answer means success; an error document is raised with its code and message. */
	public Void resetState(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "resetState.action");
		InputStream in = send("https://backend.example/resetState.action");
		if (in != null) {
			BaseXmlHandler handler = new BaseXmlHandler();
			XmlParsers.parser(handler, in);
			in.close();
			if (!handler.succeeded()) {
				throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
			}
		}
		if (mbCancelled) {
			throw new CancellationException();
		}
		return null;
	}
}
