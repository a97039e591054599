package com.cn21.sdk.family.netapi.request;

import com.cn21.sdk.family.netapi.FamilyConfig;

/**
 * Creates the status code resolvers of the transfer (upload and download) calls.
 */
public final class StatusCodeResolverHelper {

	private StatusCodeResolverHelper() {
	}

	/**
	 * The resolver class FamilyConfig names for transfers (601 answers mean "wait and retry").
	 */
	public static StatusCodeResolver createTransferResolver() {
		try {
			return (StatusCodeResolver) Class.forName(FamilyConfig.RESOLVER_FOR_TRANSFER_CLASS_NAME).newInstance();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
