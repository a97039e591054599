package com.cn21.sdk.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Network state of the device as the SDK reports it.
 */
public final class NetWorkUtil {

	private NetWorkUtil() {
	}

	/**
	 * How the device is connected: "wifi", the mobile access point name in lower case (e.g.
	 * "cmwap", "cmnet", "ctnet"), "mobile" when a mobile network gives no access point name, or ""
	 * with no connection.
	 */
	public static String getConnNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String apn = info.getExtraInfo();
		if (!TextUtils.isEmpty(apn)) {
			return apn.toLowerCase(Locale.US);
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile"
				: info.getTypeName().toLowerCase(Locale.US);
	}
}
