/*
 * Restores stored user details into AppInfo2 at startup. loadUserInfo first fills a blank serial
 * number from the manifest app key, then reads an encrypted JSON string from the app's shared
 * preferences, decrypts it with XXTEA using ApmUtils.md5DeviceId as the key, and copies its fields
 * into AppInfo2. The key depends on the app key and the IMEI held in AppInfo2 when the call runs,
 * so a different IMEI gives a different key.
 */
package com.cn21.ued.apm.util.access;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn21.ued.apm.constants.AppInfo2;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.device.ManifestReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：</br>
 *	用户信息
 */
public class UserInfoStore {

    /**
	 * 功能描述：加载用户信息
     */
    public static void loadUserInfo(Context context) {
    	if (ApmUtils.isBlank(AppInfo2.getSerialNumber())) {
    		String appKey = UserInfoStore.getAppKey(context);
    		// A blank manifest key leaves the serial number blank.
    		if (!ApmUtils.isBlank(appKey)) {
    			AppInfo2.setSerialNumber(appKey);
			}
		}
        restoreUserInfo(context);
    }

    /**
	 * 功能描述：恢复用户信息
     */
    private static void restoreUserInfo(Context context) {
        try {
            String userInfo = readBriefUserInfo(context);

            if (!ApmUtils.isBlank(userInfo)) {
                JSONObject json = new JSONObject(userInfo);
                // optString gives an empty string for missing fields, which isBlank treats as
                // absent, so those leave AppInfo2 as it was; userName, userId and openId go to the
                // CpuModel, RomVersion and KernelVersion setters.
                String carrierName = json.optString("userName");
                String imsiNumber = json.optString("userId");
                String sdkVersion = json.optString("openId");

                if (!ApmUtils.isBlank(carrierName)) {
                	AppInfo2.setCpuModel(carrierName);
				}
                if (!ApmUtils.isBlank(imsiNumber)) {
                	AppInfo2.setRomVersion(imsiNumber);
				}
                if (!ApmUtils.isBlank(sdkVersion)) {
                	AppInfo2.setKernelVersion(sdkVersion);
				}
            }
        } catch (JSONException ignored) {
        }
    }

    /**
	 * 功能描述：获取用户信息
     */
    public static String readBriefUserInfo(Context context) {
        String briefUserInfo = null;
        try {
            // Preferences file named after the package, in private mode; a missing entry decrypts
            // to null.
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), 0);
            String encryptString = pref.getString("briefUserInfo", null);
            String key = ApmUtils.md5DeviceId(context);
            briefUserInfo = ApmUtils.decryptXxtea(encryptString, key);
        } catch (Exception ignored) {
        }
        return briefUserInfo;
    }

    public static String getAppKey(Context context) {
    	return ManifestReader.getMetaData(context, "E189CN_APPKEY");
    }
}
