package com.cn21.sdk.ecloud.netapi;

import com.cn21.sdk.ecloud.netapi.param.BasicServiceParams;

import org.apache.http.Header;

/**
 * Base of the personal cloud services.
 * @param <ServParam> the service's connection parameters
 */
public interface ECloudService<ServParam extends BasicServiceParams> {

	/** Cancels the service; a running call ends with CancellationException. */
	void abortService();

	/** Whether the service was cancelled. */
	boolean isAborted();

	/** The headers of that name in the last response, or null when there was none. */
	Header[] getLastResponseHeaders(String name);

	/** Sets the values the given parameters have set. */
	void commitParams(ServParam params);

	/** Replaces all parameters with the given ones. */
	void resetParams(ServParam params);

	/** Copies the service's parameters into the given object. */
	void getParams(ServParam params);
}
