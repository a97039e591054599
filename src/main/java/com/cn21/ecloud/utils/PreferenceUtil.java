package com.cn21.ecloud.utils;

import android.content.Context;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;

/**
 * Small states of the private space screens.
 */
public class PreferenceUtil {

	private PreferenceUtil() {
	}

	private static android.content.SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(AppPreferences.getUserSettingPreferencesName(context), Context.MODE_PRIVATE);
	}

	/** The safe phone number of the account, as the profile has it. */
	public static String getSafeMobile(Context context) {
		if (AppConfig2.userInfoExt != null && AppConfig2.userInfoExt.safeMobile != null) {
			return AppConfig2.userInfoExt.safeMobile;
		}
		return prefs(context).getString("safeMobile", "");
	}

	/** Marks that the private space was set up once ("isfirst"). */
	public static void saveFirstFlag(String flag) {
		prefs(ApplicationEx.app).edit().putString("privateSpaceFirstFlag", flag).commit();
	}

	/** State of the private space ("open" once it was opened). */
	public static void savePrivateSpaceState(String state) {
		prefs(ApplicationEx.app).edit().putString("privateSpaceState", state).commit();
	}
}
