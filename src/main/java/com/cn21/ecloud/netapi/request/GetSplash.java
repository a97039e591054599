/*
 * Downloads splash-screen data from an address the caller supplies and parses the XML reply into a
 * Splash. The constructor stores the address. execute delegates to getSplash, which sends a GET
 * there, rejects a cancelled call or an empty reply, parses the body, and turns a failed status
 * into ECloudResponseException.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.SplashParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.Splash;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取闪屏
 */
final public class GetSplash extends ApiRequest {
	/**
	 * This is the complete address the GET goes to; no action path is added through addUrlParam
	 * before sending.
	 */
	private String mRequestUri;
	public GetSplash(String requestUri) { 
		super("GET");   
		mRequestUri = requestUri;
	}

	public Splash getSplash(ApiSession session) 
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		
		InputStream is = send(mRequestUri);
		// Cancellation is tested before the null check, so a cancelled request reports
		// CancellationException rather than a missing-content error.
		if (mbCancelled)
			throw new CancellationException();
		if (is == null)
			throw new ECloudResponseException("No response content!");

		SplashParser parser = new SplashParser();
		XmlParsers.parser(parser, is);
		is.close();

		if (!parser.succeeded())
			throw new ECloudResponseException(parser.status.mCode,
					parser.status.mMessage);

		return parser.splash;
	}

	@Override
	public Object execute(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		return getSplash(session);
	}
}
