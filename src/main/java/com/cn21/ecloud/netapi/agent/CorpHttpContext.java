/*
 * SDK HttpContext that records each new URL as usual and also forwards it to the owning agent's
 * app-level context, when one is set.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.sdk.corp.netapi.param.HttpContext;

class CorpHttpContext extends HttpContext {
	
	final CorpDownloadAgent agent;
	
	CorpHttpContext(CorpDownloadAgent agent) {
		this.agent = agent;
	}
	
	@Override
	public void setUrl(String host) {
		super.setUrl(host);
		if (agent.httpListener != null) {
			agent.httpListener.setUrl(host);
		}
	}
}
