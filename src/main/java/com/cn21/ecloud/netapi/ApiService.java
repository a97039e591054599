/*
 * Declares what every network service agent offers: a logger, an HTTP context, a way to abort work
 * in progress with an executor used for aborting, and the headers of the last response. ApiFactory
 * sets that executor on each object it newly builds.
 */
package com.cn21.ecloud.netapi;

import com.cn21.ecloud.netapi.param.ApiConfig;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.log.ApiLogger;

import java.util.concurrent.Executor;

import org.apache.http.Header;

public abstract interface ApiService<ServParam extends ApiConfig> {
	public void setLogger(ApiLogger callback);
	
	public void setHttpContext(HttpContext2 listener);

	public void abortService();
	
	public ApiLogger getLogger();

	public HttpContext2 getHttpContext();

	public Header[] getLastResponseHeaders(java.lang.String name);

	public void setAbortExecutor(Executor executor);
}
