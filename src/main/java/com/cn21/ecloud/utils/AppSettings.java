package com.cn21.ecloud.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Settings of the sign-in screens and the family file list's order.
 */
public class AppSettings {
	/** Key of the login type; AccountUtils reads it as well. */
	static final String KEY_LOGIN_TYPE = "loginType";

	private AppSettings() {
	}

	public static String getOrderBy(Context context) {
		return AccountUtils.getOrderBy(context);
	}

	public static int getSortOrder(Context context) {
		return AccountUtils.getSortOrder(context);
	}

	/** An account was saved by an earlier sign-in. */
	public static boolean isAccountSaved(Context context) {
		return !TextUtils.isEmpty(AppPreferences.getUserName(context));
	}

	/** The channel the user signed in through (49 the account page, for example). */
	public static void saveLoginMode(Context context, int loginChannel) {
		AppPreferences.setLastLoginChannel(context, loginChannel);
	}

	public static void setLoginType(Context context, int loginType) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_LOGIN_TYPE, loginType).commit();
	}

	/** The kind of account in use, as the sign-in answer named it. */
	public static void setCurrentAccount(Context context, String accountType) {
		AppPreferences.setUserLoginMode(context, accountType);
	}

	public static void setInstructionShown(Context context) {
		AppPreferences.setShowInstructionBeforeLogin(context, false);
	}
}
