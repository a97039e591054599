/*
 * SDK HttpContext that records each URL as usual and also forwards it to the agent's current
 * listener, if one is set.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.sdk.corp.netapi.param.HttpContext;

class CompanyHttpContext extends HttpContext
{
	final CompanyFileAgent agent;

	CompanyHttpContext(CompanyFileAgent agent) {
		super();
		this.agent = agent;
	}

	@Override
	public void setUrl(String url) {
		super.setUrl(url);
		if(agent.listener != null) agent.listener.setUrl(url);
	}
}
