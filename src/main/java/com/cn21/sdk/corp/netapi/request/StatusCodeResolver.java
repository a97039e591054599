package com.cn21.sdk.corp.netapi.request;

import com.cn21.sdk.corp.netapi.exception.CorpResponseException;

import java.io.InputStream;

/**
 * To resolve the http status code
 *
 */
public interface StatusCodeResolver {
	
	/**
	 * Resolve the http status code
	 * 
	 * @param statusCode The http response status code
	 * @param in The http response input stream
	 * @param isJsonResponse Whether the response is json format(true), otherwise xml
	 */
	public boolean handleStatusCode(int statusCode, InputStream in, boolean isJsonResponse) throws CorpResponseException;
}
