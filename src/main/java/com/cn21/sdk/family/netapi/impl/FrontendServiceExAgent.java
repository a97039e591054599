/*
 * Builds a frontend agent in which one timeout value sets the connect, send and receive timeouts
 * together. The no-argument form passes null for the URL, the user agent and the timeout.
 */
package com.cn21.sdk.family.netapi.impl;

import com.cn21.sdk.family.netapi.param.BasicServiceParams;

public class FrontendServiceExAgent extends FrontendServiceAgent {
	public FrontendServiceExAgent() {
		this(null, null, null);
	}
	
	public FrontendServiceExAgent(String baseUrl, String userAgent, Integer timeoutInMillisecond) {
		super(baseUrl, userAgent);
		
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(timeoutInMillisecond);
		mParams.setDefaultSendTimeout(timeoutInMillisecond);
		mParams.setDefaultRecvTimeout(timeoutInMillisecond);
		applyServiceParams(mParams);
	}
}
