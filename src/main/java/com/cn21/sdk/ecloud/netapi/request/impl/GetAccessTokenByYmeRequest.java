/*
 * Exchanges a ymToken for an access token. The token is the only POST parameter, and send posts it
 * without adding session headers. The body is parsed by GetAccessTokenByYmeAnalysis through
 * Analysis.parser and the stream is closed. Then either the AccessTokenBean is returned, or the
 * parser's error code and message are thrown.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.analysis.Analysis;
import com.cn21.sdk.ecloud.netapi.analysis.GetAccessTokenByYmeAnalysis;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 使用ymToken获取AccessToken
 *
 */
public class GetAccessTokenByYmeRequest extends RestfulRequest<AccessTokenBean> {

	private final static String REQUEST_URI = "https://api.cloud.189.cn/ym/getAccessToken.action";
	private final static String ACTION_NAME = "ym/getAccessToken.action";
	
	/**
	 * @param ymeToken
	 * 				ymToken
	 */
	public GetAccessTokenByYmeRequest(String ymeToken){
		super("POST");
		
		setRequestParam("ymToken", ymeToken);
	}

	@Override
	public AccessTokenBean send(Session session)  {
		try {
			InputStream in = send(REQUEST_URI);
			
			if(mbCancelled)
				throw new CancellationException();
			
			if(in == null)
				throw new ECloudResponseException("No response content!");
			
			GetAccessTokenByYmeAnalysis analysis = new GetAccessTokenByYmeAnalysis();
			Analysis.parser(analysis, in);
			// Closing happens right after parsing and before the success check, so an error reply
			// still releases the stream.
			in.close();
			
			// A parse that found an error element makes succeeded false, and its code and message
			// become the exception.
			if(!analysis.succeeded())
				throw new ECloudResponseException(analysis._error._code, analysis._error._message);
			
			return analysis.accessTokenBean;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// 原样抛出受检异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
