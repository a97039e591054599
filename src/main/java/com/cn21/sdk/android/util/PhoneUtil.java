package com.cn21.sdk.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device and app facts the SDK puts into its reports. Identifiers the system withholds (no
 * permission, no SIM) come back as "".
 */
public final class PhoneUtil {

	private PhoneUtil() {
	}

	/** The device model (Build.MODEL). */
	public static String getModle() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** The app's versionName, or "" when the package manager does not know it. */
	public static String getAppVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getImei(Context context) {
		TelephonyManager tm = telephony(context);
		try {
			return tm == null || tm.getDeviceId() == null ? "" : tm.getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		TelephonyManager tm = telephony(context);
		try {
			return tm == null || tm.getSubscriberId() == null ? "" : tm.getSubscriberId();
		} catch (SecurityException e) {
			return "";
		}
	}

	/** The SIM's operator code (MCC+MNC, e.g. "46003"), or "unknow" without one. */
	public static String getSimOperatorName(Context context) {
		TelephonyManager tm = telephony(context);
		String operator = tm == null ? null : tm.getSimOperator();
		return TextUtils.isEmpty(operator) ? "unknow" : operator;
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
