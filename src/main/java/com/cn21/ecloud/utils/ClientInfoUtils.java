package com.cn21.ecloud.utils;

import android.content.Context;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.bean.ClientBean;

/**
 * What the client tells servers about itself: device, version, channel, operator.
 */
public class ClientInfoUtils {

	private ClientInfoUtils() {
	}

	public static ClientBean getClientBean(Context context) {
		return DeviceInfo2.buildClientBean(context);
	}

	public static String getAppVersion(Context context) {
		return AppConfig2.CLIENT_VERSION;
	}

	public static String getChannelId(Context context) {
		return AppConfig2.channelId;
	}

	/** Name of the SIM's operator. */
	public static String getOperatorInfo(Context context) {
		return DeviceInfo2.getSimOperatorName(context);
	}

	/** What web pages see of the client, appended to the web view's user agent. */
	public static String getUserAgentSuffix(Context context) {
		return DeviceInfo2.buildUserAgent(context);
	}

	public static String getTelecomsOperator(Context context) {
		return DeviceInfo2.getSimOperatorName(context);
	}
}
