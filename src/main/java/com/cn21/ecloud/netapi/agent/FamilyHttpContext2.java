/*
 * Hands each URL the family SDK sets to the owning FamilyPlatformService's HttpContext2, when one
 * is linked, after the SDK's own handling.
 */
package com.cn21.ecloud.netapi.agent;

import com.cn21.sdk.family.netapi.param.HttpContext;

class FamilyHttpContext2 extends HttpContext{
	final FamilyPlatformService owner;
	FamilyHttpContext2(FamilyPlatformService owner) {
		this.owner = owner;
	}
	
	@Override
	public void setUrl(String url) {
		super.setUrl(url);
		if (owner.serverAddress != null)owner.serverAddress.setUrl(url);
	}
}
