package com.cn21.sdk.corp.netapi.param;

/**
 * Per-service context of the HTTP calls: the requests and agents report here the URL they are
 * about to call; callers subclass it to follow the address in use.
 */
public class HttpContext {
	private String mUrl;

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}
}
