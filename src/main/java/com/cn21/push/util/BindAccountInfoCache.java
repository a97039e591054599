/*
 * Stores and reads bound-account details for each app through CacheManager, under the key
 * "bindAccountInfoKey:" followed by the appId. cacheBindAccountInfo2 joins appName, authToken,
 * mobile and userId with commas, in that order. getBindAccountInfo returns that joined string as
 * it is, or null when nothing is stored for the appId.
 */
package com.cn21.push.util;

import android.content.Context;

import com.cn21.push.util.cache.CacheManager;

public class BindAccountInfoCache {
	private static final String TAG = "BindAccountInfoCacheUtil";

	private static final String BIND_ACCOUNT_INFO_CACHE_BASE_KEY = "bindAccountInfoKey";

	public static String getBindAccountInfo(Context context, String appId) {

		String key = BIND_ACCOUNT_INFO_CACHE_BASE_KEY + ":" + appId;

		String cacheVal = CacheManager.getInstance().getString(context, key, null);
		Logger2.debug(TAG, "getBindAccountInfoCache() key: " + key + ", value: " + cacheVal);

		return cacheVal;
	}

	public static void cacheBindAccountInfo2(Context context, String appId, String mobile,
			String authToken, String appName, String userId) {
		String key = BIND_ACCOUNT_INFO_CACHE_BASE_KEY + ":" + appId;
		StringBuilder value = new StringBuilder();
		// StringBuilder writes a null argument as the text "null", so missing fields still leave
		// four comma-separated slots.
		value.append(appName).append(",").append(authToken).append(",").append(mobile).append(",")
				.append(userId);
		CacheManager.getInstance().putString(context, key, value.toString());
		Logger2.debug(TAG, "cacheBindAccountInfo() key: " + key + ", value: " + value.toString());
	}

}
