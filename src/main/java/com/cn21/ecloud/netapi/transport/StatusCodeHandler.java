/*
 * Contract for judging an HTTP status: return normally to accept the response, throw
 * ECloudResponseException to reject it.
 */
package com.cn21.ecloud.netapi.transport;

import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.io.InputStream;

public interface StatusCodeHandler {
	/**
	 * 处理HTTP状态码，请求失败时抛出ECloudResponseException。
	 */
	public boolean handleStatusCode(int statusCode, final InputStream inputStream, boolean mIsJsonResponse) throws ECloudResponseException;
}
