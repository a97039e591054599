/*
 * Cancels a mobile binding with a GET request that carries a cancelKey. Unlike the fire-and-forget
 * requests, it parses the XML reply with BaseXmlHandler. A failure status becomes an
 * ECloudResponseException built from the status code and message, and success returns null.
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

public class CancelSafeMobileRequest extends ApiRequest {

	public CancelSafeMobileRequest(String cancelKey) {
		super("GET");
		setRequestParam("cancelKey", cancelKey);
	}

	@Override
	public Object execute(ApiSession sess) throws ECloudResponseException,
			ClientProtocolException, IOException, CancellationException,
			IllegalArgumentException {
		return cancelSafeMobile(sess);
	}
	
	public Void cancelSafeMobile(ApiSession sess) 
	throws ECloudResponseException, IOException, CancellationException, IllegalArgumentException {
		addUrlParam(sess, "cancelSafeMobile.action");
		InputStream is = send("https://netdisk.example/cancelSafeMobile.action");
		if (is != null) {
			BaseXmlHandler handler = new BaseXmlHandler();
			// The handler must read the whole stream before it is closed; succeeded() and status
			// are only meaningful after parsing.
			XmlParsers.parser(handler, is);
			is.close();
			// Checked after the close, so the stream is released even when the reply reports an
			// error. A null body skips this check entirely and counts as success.
			if(!handler.succeeded()) {
				throw new ECloudResponseException(handler.status.mCode, handler.status.mMessage);
			}
		}
		// Tested last, so a reported server error takes precedence over cancellation.
		if (mbCancelled)
			throw new CancellationException();
		return null;
	}

}
