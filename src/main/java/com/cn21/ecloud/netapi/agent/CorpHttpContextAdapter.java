/*
 * A corp-side HttpContext that keeps each URL set on it and also forwards that URL to the agent's
 * HttpContext2, when one is set.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.sdk.corp.netapi.param.HttpContext;

class CorpHttpContextAdapter extends HttpContext {
	
	final CorpUploadServiceAgent owner;
	
	CorpHttpContextAdapter(CorpUploadServiceAgent owner) {
		this.owner = owner;
	}
	
	@Override
	public void setUrl(String url) {
		super.setUrl(url);
		if (owner.httpContext != null) {
			owner.httpContext.setUrl(url);
		}
	}
}
