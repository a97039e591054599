/*
 * SDK HttpContext that records each new URL as usual and also forwards it to the owning family
 * agent's app-level context, when one is set.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.sdk.family.netapi.param.HttpContext;

class FamilyHttpContext extends HttpContext {
	
	final FamilyDownloadAgent agent;
	
	FamilyHttpContext(FamilyDownloadAgent agent) {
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
