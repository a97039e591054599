package com.cn21.sdk.corp.netapi.request;

import com.cn21.sdk.corp.netapi.CorpConfig;

/**
 * Creates the status code resolvers of the transfer (upload and download) calls.
 */
public final class StatusCodeResolverHelper {

	private StatusCodeResolverHelper() {
	}

	/**
	 * The resolver class CorpConfig names for transfers (601 answers mean "wait and retry").
	 */
	public static StatusCodeResolver createTransferResolver() {
		try {
			return (StatusCodeResolver) Class.forName(CorpConfig.RESOLVER_FOR_TRANSFER_CLASS_NAME).newInstance();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
