/*
 * SDK HttpContext that keeps each URL through the superclass and forwards it to the share agent's
 * listener when one is set.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.sdk.corp.netapi.param.HttpContext;

class CorpShareHttpContext extends HttpContext
{
	final CorpShareFileAgent agent;

	CorpShareHttpContext(CorpShareFileAgent agent) {
		super();
		this.agent = agent;
	}

	@Override
	public void setUrl(String url) {
		super.setUrl(url);
		if(agent.listener != null) agent.listener.setUrl(url);
	}
}
