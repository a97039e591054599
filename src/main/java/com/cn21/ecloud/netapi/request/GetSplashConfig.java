/*
 * Fetches the splash-screen configuration from a fixed address and parses the XML into a
 * SplashConfigList. execute delegates to getSplashConfig, which sends a GET and throws
 * CancellationException if the request was cancelled. It throws ECloudResponseException when no
 * body came back, and otherwise parses the body and closes the stream.
 */
package com.cn21.ecloud.netapi.request;

import com.cn21.ecloud.analysis.SplashConfigListParser;
import com.cn21.ecloud.analysis.XmlParsers;
import com.cn21.ecloud.analysis.bean.SplashConfigList;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.ApiRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 获取闪屏的配置
 */
final public class GetSplashConfig extends ApiRequest {
	public GetSplashConfig() {
		super("GET");
	}

	public SplashConfigList getSplashConfig(ApiSession session)
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		
		InputStream is = send("https://cloud.189.cn/include/splash/splashconfig.xml");
		if (mbCancelled)
			throw new CancellationException();
		if (is == null)
			throw new ECloudResponseException("No response content!");

		SplashConfigListParser parser = new SplashConfigListParser();
		XmlParsers.parser(parser, is);
		is.close();

		// The parser records the reply's status. A failure becomes ECloudResponseException
		// carrying its code and message, so the list is returned only when the status reports
		// success.
		if (!parser.succeeded())
			throw new ECloudResponseException(parser.status.mCode,
					parser.status.mMessage);  

		return parser.splashConfigList;
	}

	@Override
	public Object execute(ApiSession session)   
			throws IllegalArgumentException, ECloudResponseException,
			ClientProtocolException, IOException, CancellationException {
		return getSplashConfig(session);
	}
}
