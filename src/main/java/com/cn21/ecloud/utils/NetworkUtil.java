package com.cn21.ecloud.utils;

import android.content.Context;

/**
 * Whether a network is connected (the private space screens' name for NetworkUtils).
 */
public class NetworkUtil {

	private NetworkUtil() {
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}
}
