package com.cn21.sdk.corp.netapi.impl;

import com.cn21.sdk.corp.netapi.CorpConfig;
import com.cn21.sdk.corp.netapi.FrontendService;
import com.cn21.sdk.corp.netapi.param.BasicServiceParams;

/**
 * Agent of the corporate cloud calls made before a session exists, with the default timeouts of
 * CorpConfig.
 */
public final class FrontendServiceAgent extends AbstractService<BasicServiceParams> implements FrontendService {

	public FrontendServiceAgent() {
		mParams = new BasicServiceParams();
		mParams.setDefaultConnTimeout(CorpConfig.DEFAULT_CONNECTION_TIMEOUT);
		mParams.setDefaultSendTimeout(CorpConfig.DEFAULT_SEND_TIMEOUT);
		mParams.setDefaultRecvTimeout(CorpConfig.DEFAULT_RECEIVE_TIMEOUT);
		applyServiceParams(mParams);
	}
}
