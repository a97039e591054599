/*
 * Reads app and device details for the relay parameters: package name, version name, process name,
 * IMEI and IMSI. Each phone identifier lookup falls back to the caller's default when the
 * phone-state permission is missing or the telephony call fails or returns empty.
 */
package com.renvavan.rct.sdk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

final class Utils {
	
	/**
	 * Returns null when the package manager cannot find this package.
	 */
	public static String getAppVerion(Context context){
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(context), 0);
			return null != pi ? pi.versionName : null;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	public static String getIMEI(Context context, final String defValue) {
		// Below API 23 isPermissionGranted reports true, so the lookup is attempted and any
		// exception is absorbed in getIMEI_Impl.
		if (isPermissionGranted(context, "android.permission.READ_PHONE_STATE")) {
			return getIMEI_Impl(context, defValue);
		}
		return defValue;
	}

	private static String getIMEI_Impl(Context context, final String defValue) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (!TextUtils.isEmpty(imei))
				return imei;
		} catch (Throwable e) {
		}
		return defValue;
	}

	public static String getIMSI(Context context, final String defValue) {
		if (isPermissionGranted(context, "android.permission.READ_PHONE_STATE")) {
			return getIMSI_Impl(context, defValue);
		}
		return defValue;
	}

	private static String getIMSI_Impl(Context context, final String defValue) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			// With no subscriber id the SIM operator code is used instead, and the default only
			// when both are empty.
			if (TextUtils.isEmpty(imsi)) {
				imsi = tm.getSimOperator();
			}
			if (!TextUtils.isEmpty(imsi))
				return imsi;
		} catch (Throwable e) {
		}
		return defValue;
	}

	public static String getPackageName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		// Prefers the application info package name, falling back to the context's own when that
		// is missing or empty.
		if ((info != null) && !TextUtils.isEmpty(info.packageName)) {
			return info.packageName;
		}
		return context.getPackageName();
	}

	@SuppressLint("NewApi")
	public static boolean isPermissionGranted(Context context,
			String permission) {
		// checkSelfPermission exists only from API 23; older versions return true unconditionally.
		if (Build.VERSION.SDK_INT >= 23) {
			return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		}
		return true;
	}

	public static String getProcessName(Context context) {
		if (context == null)
			return null;

		// Finds this process by matching its pid in the running list; returns null if the list is
		// absent, has no match, or access is denied.
		int currentProcessId = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		try {
			List<ActivityManager.RunningAppProcessInfo> processes = manager
					.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
					if (processInfo.pid == currentProcessId) {
						return processInfo.processName;
					}
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}
}
