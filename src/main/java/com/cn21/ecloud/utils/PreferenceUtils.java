package com.cn21.ecloud.utils;

import android.content.Context;

/**
 * Settings the main page reads: the account, the gesture lock, backup and the classification
 * status of the smart albums (the same values AccountUtils and AppPreferences keep).
 */
public class PreferenceUtils {

	private PreferenceUtils() {
	}

	private static android.content.SharedPreferences userPrefs(Context context) {
		return context.getSharedPreferences(AppPreferences.getUserSettingPreferencesName(context), Context.MODE_PRIVATE);
	}

	public static String getUserName(Context context) {
		return AppPreferences.getUserName(context);
	}

	public static String getPassword(Context context) {
		return AppPreferences.getPassword(context);
	}

	public static boolean isAutoBackup(Context context) {
		return AppPreferences.isAutoBackup(context);
	}

	public static boolean isFamilyShareEnable(Context context) {
		return AppPreferences.isFamilyShareEnable(context);
	}

	public static boolean isFirstUseShowed(Context context) {
		return AppPreferences.isFirstUseShowed(context);
	}

	public static void setFirstUseShowed(Context context, boolean showed) {
		AppPreferences.setFirstUseShowed(context, showed);
	}

	public static boolean isGestureEnabled(Context context) {
		return AppPreferences.isGestureEnabled(context);
	}

	public static boolean isShowGestureGuardTip(Context context) {
		return AppPreferences.isShowGestureGuardTip(context);
	}

	/** The gesture password of the lock screen, "" without one. */
	public static String getGesturePassword(Context context) {
		return context.getSharedPreferences("gesture_lock", Context.MODE_PRIVATE).getString("gesturePassword", "");
	}

	/** How many times the backup reminder was shown to a user who is not signed in. */
	public static int getBackupNotifyForUnloginNum(Context context) {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getInt("backupNotifyForUnlogin", 0);
	}

	public static boolean hasShortcut(Context context) {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(context).getBoolean("hasShortcut", false);
	}

	public static void setHasShortcut(Context context) {
		android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hasShortcut", true).commit();
	}

	public static String getClassifyStatus(Context context) {
		return AccountUtils.getClassifyStatus(context);
	}

	public static void setClassifyStatus(Context context, String status) {
		AccountUtils.setClassifyStatus(context, status);
	}

	public static String getFamilyClassifyStatus(Context context, String familyId) {
		return AccountUtils.getFamilyClassifyStatus(context, familyId);
	}

	public static void setFamilyClassifyStatus(Context context, String familyId, String status) {
		AccountUtils.saveFamilyClassifyStatus(context, familyId, status);
	}

	public static Long getEnterMainCount(Context context) {
		return AppPreferences.getEnterMainCount(context);
	}

	public static void setEnterMainCount(Context context, Long count) {
		AppPreferences.setEnterMainCount(context, count);
	}
}
