/*
 * SDK HttpContext that records each new upload URL as usual and also forwards it to the owning
 * upload agent's app-level context, when one is set.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.sdk.family.netapi.param.HttpContext;

class UploadHttpContext extends HttpContext {
	
	final FamilyUploadAgent agent;
	
	UploadHttpContext(FamilyUploadAgent agent) {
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
