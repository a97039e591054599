/*
 * Classifies the active connection as disconnected, Wi-Fi, 2G, 3G, 4G or unknown and pushes that
 * code to the native layer. start reads the current type once, sends it with
 * RCTNative.setNetworkType, then registers a receiver that repeats this on each
 * connectivity-change broadcast. shutdown unregisters that receiver. The static application
 * context and receiver are shared between start and shutdown, so start must run before shutdown
 * has anything to undo.
 */
package com.renvavan.rct.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

final class RCTNetworkType {

	public static final int NET_TYPE_UNKNOWN = -1;

	public static final int NET_TYPE_DISCONNECT = 0;

	public static final int NET_TYPE_WIFI = 1;

	public static final int NET_TYPE_2G = 2;

	public static final int NET_TYPE_3G = 3;

	public static final int NET_TYPE_4G = 4;

	private static Context appContext = null;

	private static NetworkChangeBroadcastReceiver receiver = null;

	/**
	 * Maps a telephony subtype to a generation; case order does not matter in a Java switch, so
	 * LTE, EHRPD and HSPAP below the default still match by value, and EHRPD and HSPAP return 3,
	 * which equals NET_TYPE_3G.
	 */
	private static int getMobileNetworkType(int subType, String subTypeName) {
		switch (subType) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return NET_TYPE_UNKNOWN;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return NET_TYPE_2G;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return NET_TYPE_2G;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return NET_TYPE_2G;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return NET_TYPE_3G;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return NET_TYPE_3G;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return NET_TYPE_3G;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return NET_TYPE_2G;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return NET_TYPE_3G;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return NET_TYPE_3G;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return NET_TYPE_3G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return NET_TYPE_3G;
		case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			return NET_TYPE_3G;
		default:
			// 目前3g包含的网络类型是：TD-SCDMA WCDMA CDMA2000.
			// 对未列出的类型，再通过类型名进一步判断。
			if (!TextUtils.isEmpty(subTypeName)) {
				// Unlisted subtypes are classified by name only; "wcdma" in any letter case gives
				// 3G, and an empty or null name gives unknown.
				if (subTypeName.equalsIgnoreCase("TD-SCDMA")
						|| subTypeName.equalsIgnoreCase("WCDMA")
						|| subTypeName.equalsIgnoreCase("CDMA2000")) {
					return NET_TYPE_3G;
				}
			}
			return NET_TYPE_UNKNOWN;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NET_TYPE_4G;
		// LTE carrier aggregation
		case 19:
			return NET_TYPE_4G;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return 3;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return 3;
		}
	}

	/**
	 * Checks run from coarse to fine: no connectivity service gives unknown; no active network, or
	 * one that is unavailable or not connected, gives disconnected; Wi-Fi and mobile are
	 * classified; any other transport or any thrown error falls through to unknown.
	 */
	private static int getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return NET_TYPE_UNKNOWN;
			}
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni == null) {
				return NET_TYPE_DISCONNECT;
			}
			if (!ni.isAvailable()) {
				return NET_TYPE_DISCONNECT;
			}

			if(!ni.isConnected()){
				return NET_TYPE_DISCONNECT;
			}
			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				return NET_TYPE_WIFI;
			}
			if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				return getMobileNetworkType(ni.getSubtype(),
						ni.getSubtypeName());
			}
		} catch (Throwable e) {
			Log.e("RCT", "getNetworkType error", e);
		}
		return NET_TYPE_UNKNOWN;
	}

	static void shutdown() {
		// Clearing the field makes a second call do nothing instead of unregistering the same
		// receiver twice.
		if (receiver != null) {
			receiver.unregister(appContext);
			receiver = null;
		}
	}

	static void start(Context context) {
		// Keeps the application context, not the caller's, and sends the initial type before
		// registering, so the native layer has a value even if no broadcast ever arrives.
		appContext = context.getApplicationContext();
		int type = getNetworkType(appContext);
		RCTNative.setNetworkType(type);
		receiver = new NetworkChangeBroadcastReceiver();
		receiver.register(appContext);
	}

	private static class NetworkChangeBroadcastReceiver extends
			BroadcastReceiver {
		private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

		@Override
		public void onReceive(Context context, Intent intent) {
			if ((null != intent)
					&& intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)) {
				// Despite its name, oldType holds the freshly read current type, not the previous
				// one.
				int oldType = getNetworkType(context);
				Log.d("RCT", "[onReceive]: change to " + oldType);
				RCTNative.setNetworkType(oldType);
			}
		}

		public void register(Context context) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(CONNECTIVITY_CHANGE_ACTION);
			filter.setPriority(1000);
			context.registerReceiver(this, filter);
		}

		public void unregister(Context context) {
			context.unregisterReceiver(this);
		}

	}

}
