package com.cn21.ecloud.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.bean.ClientBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo2 {
	
	/** Same as {@link #buildClientBean(Context)}. */
	public static ClientBean getClientBean(Context context) {
		return buildClientBean(context);
	}

	public static ClientBean buildClientBean(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		ClientBean clientBean = new ClientBean();
		clientBean.model = Build.MODEL;
		clientBean.osFamily = "Android";
		clientBean.osVersion = Build.VERSION.SDK;
		
		// Without READ_PHONE_STATE, imei stays null, and buildUserAgent then writes the text
		// "null".
		if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			clientBean.imei = telephonyManager.getDeviceId();
		} else {
			clientBean.imei = null;
		}

		return clientBean;
	}
	
	/**
	 * Fields are space-separated name/value pairs. imsi may be an empty string when the permission
	 * is missing.
	 */
	public static String buildUserAgent(Context context) {
		ClientBean clientBean = buildClientBean(context);
		StringBuilder builder = new StringBuilder();
		builder.append("Ecloud/").append(AppConfig2.CLIENT_VERSION);
		builder.append(" Android/").append(getSdkVersion());
		builder.append(" clientId/").append(clientBean.imei);
		builder.append(" clientModel/").append(clientBean.model);
		builder.append(" imsi/").append(getImsi(context));
		builder.append(" clientChannelId/").append(AppConfig2.CLIENT_CHANNEL_ID);
		builder.append(" proVersion/").append("1.0.6");
		return builder.toString();
	}
	
	/**
	 *是否是手机号
	 * */
	public static boolean isPhoneNumber(String accessId){
		// matches() needs the whole string to fit, so the input must be exactly 11 digits starting
		// with 1. For example, "13800000000" matches and "+8613800000000" does not. A null
		// accessId throws.
		Pattern p = Pattern.compile("(1\\d{10})"); 
		Matcher m = p.matcher(accessId); 
		return m.matches();
	}

    /**
     * 获取手机串码IMEI
     */
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return telephonyManager.getDeviceId();
        } else {
            // Returns an empty string rather than null when the permission or the service is
            // missing.
            return "";
        }
    }

    /**
     * 获取用户IMSI
     */
    public static String getImsi(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (TelephonyMgr != null && PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return TelephonyMgr.getSubscriberId();
        } else {
            return "";
        }
    }

    /**
     * 获取用户手机型号
     */
    public static String getModle() {
        String type = Build.MODEL; // 手机型号
        if (TextUtils.isEmpty(type)) {
            // Placeholder used when Build.MODEL is empty.
            return "我";
        }
        return type;
    }

    /**
     * 获取用户手机系统版本号
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取用户手机运营商
     */
    public static String getSimOperatorName(Context context) {
        TelephonyManager TelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (TelephonyMgr != null) {
            // An empty operator code falls back to "unknow". A null code is returned as is.
            if (!"".equals(TelephonyMgr.getSimOperator())) {
                return TelephonyMgr.getSimOperator();
            }
        }
        return "unknow";
    }

	/** What web pages see of the client (see buildUserAgent). */
	public static String getUserAgentSuffix(Context context) {
		return buildUserAgent(context);
	}

	public static boolean isMobileNumber(String number) {
		return isPhoneNumber(number);
	}
}
