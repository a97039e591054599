package cn.com.chinatelecom.account.finger.utils;

import android.content.Context;

import cn.com.chinatelecom.account.lib.utils.DefaultShared;

/**
 * State the fingerprint flow shares between FingerApi, FingerActivity and its pages.
 */
public class FingerHelper {

	private static final String KEY_HINT_SHOWN = "finger_hint_shown";
	private static final String AUTH_ACTIVITY = "cn.com.chinatelecom.account.lib.ui.AuthActivity";

	/** True while a fingerprint registration is running. */
	public static volatile boolean isRegistering = false;

	/** The finger page being shown: "fingerPrintLogin" or "fingerPrintSet". */
	private static String pageType = "autoLogin";

	/** Whether the account SDK's AuthActivity is part of the app. */
	public static boolean hasAuthActivity() {
		try {
			Class.forName(AUTH_ACTIVITY);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/** Whether the guide page for opening fingerprint login has been shown before. */
	public static boolean isHintShown(Context context) {
		return "true".equals(DefaultShared.getString(context, KEY_HINT_SHOWN, ""));
	}

	/** Records that the guide page has been shown. */
	public static void setHintShown(Context context) {
		DefaultShared.putString(context, KEY_HINT_SHOWN, "true");
	}

	public static void setPageType(String type) {
		pageType = type;
	}

	public static String getPageType() {
		return pageType;
	}
}
