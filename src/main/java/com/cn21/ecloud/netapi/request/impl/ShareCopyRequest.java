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
 * Copies what one share holds into another share.
 */
public class ShareCopyRequest extends ApiRequest {

	public ShareCopyRequest(long destShareId, long shareId, long shareType) {
		super("GET");
		setRequestParam("destShareId", String.valueOf(destShareId));
		setRequestParam("shareId", String.valueOf(shareId));
		setRequestParam("shareType", String.valueOf(shareType));
	}

	@Override
	public Object execute(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return copyShareToShare(session);
	}

	/** An empty answer means success; an error document is raised with its code and message. */
	public Void copyShareToShare(ApiSession session) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		addUrlParam(session, "shareCopy.action");
		InputStream in = send("https://backend.example/shareCopy.action");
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
