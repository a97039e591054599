/*
 * Keeps the push SDK's identity values in SharedPreferences through PrefsHelper, and reads device
 * facts from Android system services. App id, app secret and package name go to the default
 * private file. Device ids, the registered flag, the last IMSI and a fallback random UUID go to
 * "cn21_push_prefernce_multi_process". The app secret and device id pass through Crypto.encrypt
 * before saving and through Crypto.decrypt when read, each with its own key string. Device ids are
 * keyed by IMSI, so getDeviceId2 finds only an id that saveDeviceId2 stored under the IMSI that
 * getIMSI returns now.
 */
package com.cn21.push.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo2 {
	
	private final static String TAG = DeviceInfo2.class.getSimpleName();
	
	public static void saveAppId(Context context, long appId) {
		Logger2.debug("test", "saveAppId ----->");
		saveLong("21cn_appId", context, appId);
	}
	
	public static void saveAppSecret(Context context,String appSecret) {
		PrefsHelper ph = new PrefsHelper(context);
		// Putting null removes the key from the preferences. If encryption throws, the old stored
		// value is kept and the error is only logged.
		if (appSecret == null) {
			ph.putString("21cn_appSecret", null);
		} else {
			String encrypted;
			try {
				encrypted = Crypto.encrypt(appSecret, "cn21_locale_key_app_secret");
				ph.putString("21cn_appSecret", encrypted);
			} catch (Exception e) {
				Logger2.logError(TAG, "saveAppSecret", e);
			}
		}
	}
	
	/**
 	 * 本地保存Device Id
	 * 不同IMSI使用不同的deviceid存在不同的文件.
	 */
	public synchronized static void saveDeviceId2(Context context,String imsi,String deviceId) {
		// The key is built from the IMSI, so an empty IMSI gives "push_deviceid_". Because the
		// method is static and synchronized, saves from different threads of one process run one
		// at a time.
		String shared_key = "push_deviceid_" + imsi;
		Logger2.debug(TAG, "saveDeviceId() ----> shared_key :"+shared_key+" , deviceId : 保密");
		PrefsHelper ph = new PrefsHelper(context, "cn21_push_prefernce_multi_process");
		if (deviceId == null) {
			ph.putString(shared_key, null);
		} else {
			String encrypted;
			try {
				encrypted = Crypto.encrypt(deviceId, "cn21_locale_key_device_id");
				Logger2.debug(TAG, "encryptDeviceId ----->"+encrypted);
				ph.putString(shared_key, encrypted);
			} catch (Exception e) {
				Logger2.logError(TAG, "saveDeviceId", e);
			}
		}
	}
	
	public static void saveRegistered(Context context, boolean isRegistered) {
		PrefsHelper ph = new PrefsHelper(context, "cn21_push_prefernce_multi_process");
		ph.putBoolean("21cn_is_Registed", isRegistered);
	}
	
	public static void savePackageName(Context context,String packageName) {
		Logger2.debug("test", "savePackageName ----->");
		PrefsHelper ph = new PrefsHelper(context);
		ph.putString("21cn_push_packagename", packageName);
	}
	
	public static boolean isRegistered(Context context) {
		PrefsHelper ph = new PrefsHelper(context, "cn21_push_prefernce_multi_process");
		// The default is true, so a device that has never stored the flag counts as registered.
		return ph.getBoolean("21cn_is_Registed", true);
	}
	
	/** 
	 * 判断android版本是否大于等于6.0
	*/
	public static boolean isAndroidVersionAtLeast6(){
		String release = Build.VERSION.RELEASE;
		if(release != null){
			// Only the major part is compared, e.g. "6.0.1" gives 6 and returns true. If the first
			// part is not an integer, Integer.valueOf throws NumberFormatException and it is not
			// caught.
			String first = release.split("\\.")[0];
			int majorVersion = Integer.valueOf(first);
			if(majorVersion < 6){
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	/** 
	 * 判断字符串是否只由数字组成
	*/
	public static boolean isNumeric(String str) {
		// With '*' and matches(), an empty string counts as numeric, and a null str throws from
		// matcher().
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
	
	/**
	 * 获取设备型号
	 */
	public static String getModel() {
		return android.os.Build.MODEL;
	}
	
	/**
	 * 获取系统OS
	 */
	public static String getOsVersion() {
		String osVersion = "android";
		osVersion += android.os.Build.VERSION.RELEASE;
		return osVersion;

	}
	
	/**
	 * 获取SDKVersion
	 */
	public static float getSdkVersion(Context context) {
		// Always returns this constant; context is not read.
		return 3.6F;
	}
	
	public static long getAppId(Context context) {
		return getLong("21cn_appId", context);
	}
	
	public static String getAppSecret(Context context) {
		String encryptedStr = getString("21cn_appSecret", context);
		String appSecret = null;
		if (!TextUtils.isEmpty(encryptedStr)) {
			try {
				appSecret = Crypto.decrypt(encryptedStr, "cn21_locale_key_app_secret");
			} catch (Exception e) {
				Logger2.logError(TAG, "getAppSecret", e);
			}
		}
		return appSecret;
	}
	
	public static String getPackageName(Context context) {
		PrefsHelper ph = new PrefsHelper(context);
		return ph.getString("21cn_push_packagename", "");
	}
	
	/**
	 * 获取设备号, 因为IMSI可能会更换, 不同的IMSI会有不同的DeviceID, 此处要根据IMSI来获取对应的DeviceId 
	 */
	public static String getDeviceId2(Context context) {
		String deviceID = null;
		String imsi = getIMSI(context);
		String shared_key = "push_deviceid_" + imsi;
		Logger2.debug(TAG, "getDeviceId > shared_key ----->"+shared_key);
		String encryptedStr = getString2(shared_key,"cn21_push_prefernce_multi_process", context);
		if (!TextUtils.isEmpty(encryptedStr)) {
			try {
				deviceID = Crypto.decrypt(encryptedStr, "cn21_locale_key_device_id");
				Logger2.debug("test", "getDeviceId() ----->" + "shared_key : "+shared_key+" , " + deviceID);
			} catch (Exception e) {
				Logger2.logError(TAG, "getDeviceId", e);
			}
		}
		return deviceID;
	}
	
	public static String getNetworkType(Context context) {
		String ret = "UNKNOWN";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivityManager.getActiveNetworkInfo();
		// "UNKNOWN" is kept when there is no active network, when it is neither connected nor
		// connecting, for types other than Wi-Fi and mobile, and for mobile subtypes that no case
		// below matches.
		if (network == null || !network.isConnectedOrConnecting()) {
			return ret;
		}
		switch (network.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			ret = "wifi";
			break;
		case ConnectivityManager.TYPE_MOBILE:
			switch (network.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				ret = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				ret = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				ret = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				ret = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				ret = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				ret = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				ret = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				ret = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				ret = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				ret = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				ret = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				ret = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				ret = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				ret = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				ret = "4G";
				break;
			}
			break;
		}
		return ret;
	}
	
	/**
	 * 获取应用的versionName
	 */
	public static String getVersionName(Context context) {
		// Stays empty if the package lookup fails, because that error is only logged.
		String versionName = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger2.logError(TAG, "getVersionName", e);
		}
		return versionName;
	}
	
	
	/*
	 * 获取IMSI，国际移动用户识别码（International Mobile Subscriber Identity），
	 * 存储在SIM里的一个唯一编号，用来识别用户，IMSI有15位数字。 
	 * App要求必须用READ_PHONE_STATE权限。
	 */
	public static String getIMSI(final Context context) {
		// Callers always get a non-null string: "" when READ_PHONE_STATE is missing, when the
		// subscriber id is null or contains non-digits, or when anything throws.
		String imsi = "";
		if(!PermissionUtil2.hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
			Logger2.debug(TAG, "getIMSI() permission.READ_PHONE_STATE is not yet granted.");
		} else {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imsi = tm.getSubscriberId();
				if (imsi == null || !isNumeric(imsi)) {
					Logger2.debug(TAG, "getIMSI() imsi not found.");
					imsi = "";
				} else {
					Logger2.debug(TAG, String.format("getIMSI() imsi: %s", imsi));
				}
			} catch (Exception e) {
				Logger2.debug(TAG, "getIMSI() exception occurred whle getting subscriber id.");
				Logger2.logError(TAG, "getIMSI", e);
				imsi = "";
			}	
		}
		return imsi;
	}
	
	/**
	 * 比较当前最新IMSI号与上次记录的号是否一致
	 * @param context
	 * @return true : 不一致. false : 一致
	 */
	public static boolean updateImsiIfChanged(Context context){
		// Returns true and stores the new IMSI when it differs from the stored one, so a second
		// call with the same IMSI returns false. An absent stored value reads as "", so a first
		// call that also gets "" returns false.
		String newIMSI = getIMSI(context);
		PrefsHelper prefsHelper = new PrefsHelper(context, "cn21_push_prefernce_multi_process");
		String lastIMSI = prefsHelper.getString("21cn_push_imsi", "");
		if(!newIMSI.equals(lastIMSI)){
			prefsHelper.putString("21cn_push_imsi", newIMSI);
			return true;
		}
		return false;
	}
	
	/*
	 * 获取IMEI，国际移动设备识别码（International Mobile Equipment Identity）为移动设备编号，
	 * 固化在手机内部的唯一标识符。 App要求必须用READ_PHONE_STATE权限。
	 */
	public static String getImei(final Context context) {
		// Same flow as getIMSI, but the value is not checked for digits; a null device id or any
		// exception gives "".
		String imei = "";
		if(!PermissionUtil2.hasPermission(context, Manifest.permission.READ_PHONE_STATE)){
			Logger2.debug(TAG, "getIMEI() permission.READ_PHONE_STATE is not yet granted.");
		} else {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
				if (imei == null) {
					Logger2.debug(TAG, "getIMEI() imei not found.");
					imei = "";
				} else {
					Logger2.debug(TAG, String.format("getIMEI() imei: %s", imei));
				}
			} catch (Exception e) {
				Logger2.debug(TAG, "getIMEI() exception occurred while getting device id.");
				Logger2.logError(TAG, "getIMSI", e);
				imei = "";
			}
		}
		return imei;
	}
	
	public static String getUniqueId(final Context context) {
		String uuid = null;
		try {
			// A usable ANDROID_ID is turned into a name-based UUID from its UTF-8 bytes, which is
			// the same each time for the same id. For null or the listed value, a random UUID is
			// made once, stored under "randomUUID" and reused after that. Any exception gives
			// null.
			String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (androidID == null || "9774d56d682e549c".equals(androidID)) {
				PrefsHelper prefsHelper = new PrefsHelper(context, "cn21_push_prefernce_multi_process");
				uuid = prefsHelper.getString("randomUUID", null);
				if (uuid == null) {
					uuid = UUID.randomUUID().toString();
					prefsHelper.putString("randomUUID", uuid);
				}
			} else {
				uuid = UUID.nameUUIDFromBytes(androidID.getBytes("utf8")).toString();
			}
		} catch (Exception e) {
			Logger2.logError(TAG, "getSN", e);
			uuid = null;
		}
		return uuid;
	}
	
	
	/**
	 * The default-file helpers below all use the private "cn21_push_prefernce" file. getLong
	 * defaults to 0, so an app id that was never saved reads as 0.
	 */
	private static PrefsHelper getPrefHelper(Context context) {
		return new PrefsHelper(context);
	}
	
	private static void saveLong(String key, Context context,long value){
		PrefsHelper ph = getPrefHelper(context);
		ph.putLong(key, value);
	}
	
	private static long getLong(String key, Context context){
		return getPrefHelper(context).getLong(key, 0);
	}
	
	private static String getString(String key,Context context){
		PrefsHelper ph = getPrefHelper(context);
		return ph.getString(key, null);
	}
	
	/**
	 * Reads from the named file in multi-process mode; getDeviceId2 uses it.
	 */
	private static String getString2(String key,String fileName,Context context){
		PrefsHelper ph = new PrefsHelper(context, fileName);
		return ph.getString(key, null);
	}
}
