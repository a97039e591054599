/*
 * Static helpers that report device state to the backup code: connectivity and Wi-Fi, screen
 * state, phone model and identifier, a storage root, and battery values that other code stores
 * through the setters. checkBackupEnvironment combines connectivity with the Wi-Fi-only setting
 * into one of the ENV_CHK codes. Every system-service lookup goes through
 * ApiEnvironment.getAppContext().
 */
package com.cn21.ecloud.cloudbackup.api.environment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.utils.PermissionUtils;

import java.io.File;

public class PhoneStateHelper {

	public static final int ENV_CHK_GOOD             = 0;
	public static final int ENV_CHK_NON_WIFI         = 1;
	public static final int ENV_CHK_VIOLATE_WIFI     = 2;
	public static final int ENV_CHK_VIOLATE_POWR     = 3;
	public static final int ENV_CHK_NO_NETWRK        = 4;
	
	/**
	 * Holds only what setIsCharging and setBatteryPercent last stored, defaulting to false and 0.
	 */
	private static boolean sIsCharging;
	private static int     sBatteryPercent;

	/**
	 * 检测当前的环境是否可以进行备份操作
	 */
	public static int checkBackupEnvironment(boolean needGoodPower) {
		int ret = ENV_CHK_GOOD;

		if (isNetworkAvailable() == false) {
			ret = ENV_CHK_NO_NETWRK; // 当前网络不可用

		} else {

			boolean wifiSetting = Settings.getWifiConstrainSetting();
			boolean isWifi = isWifi();

			// With the Wi-Fi-only setting on and the phone on mobile data, needGoodPower false
			// gives ENV_CHK_VIOLATE_WIFI, while true gives ENV_CHK_NON_WIFI.
			boolean violateWifi = wifiSetting && isWifi == false && needGoodPower == false;

			if (violateWifi) {
				ret = violateWifi ? ENV_CHK_VIOLATE_WIFI : ENV_CHK_VIOLATE_POWR;
			} else {
				if (isWifi) {
					ret = ENV_CHK_GOOD; // 符合条件
				} else {
					ret = ENV_CHK_NON_WIFI;
				}
			}
		}

		return ret;
	}

	public static int getBatteryPercent() {
		return sBatteryPercent;
	}

	public static boolean getIsCharging() {
		return sIsCharging;
	}

	public static boolean isNetworkAvailable() {

		final ConnectivityManager cm =
		        (ConnectivityManager) ApiEnvironment.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, reports unavailable.
		return info != null ? info.isAvailable() : false;
	}

	public static boolean isScreenLocked() {
		PowerManager pwm = (PowerManager) ApiEnvironment.getAppContext().getSystemService(Context.POWER_SERVICE);
		return pwm.isScreenOn() == false;
	}

	public static boolean isWifi() {
		ConnectivityManager connManager =
		        (ConnectivityManager) ApiEnvironment.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiInfo != null ? wifiInfo.isConnected() : false;
	}

	public static String phoneModel() {
		return Build.MODEL;
	}

	public static String phoneSerialNumber() {

		// Without READ_PHONE_STATE this returns only the model; with it, the result is the model,
		// "-", then the device id.
		if (PermissionUtils.hasPermission(ApiEnvironment.getAppContext(), android.Manifest.permission.READ_PHONE_STATE) == false)
		{
			return Build.MODEL;
		}
		else
		{
			TelephonyManager tm =
			        (TelephonyManager) ApiEnvironment.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			return Build.MODEL + "-" + tm.getDeviceId();
		}
	}

	public static void setBatteryPercent(int batteryPercent) {
		sBatteryPercent = batteryPercent;
	}

	public static void setIsCharging(boolean isCharging) {
		sIsCharging = isCharging;
	}

	public static File storageRoot() {
		// Falls back to the app's files directory when external storage is not mounted or reports
		// no free space.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false
		        || Environment.getExternalStorageDirectory().getFreeSpace() <= 0) {
			return ApiEnvironment.getAppContext().getFilesDir();
		} else {
			return Environment.getExternalStorageDirectory();
		}
	}
}
