package com.cn21.ecloud.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;

import java.util.Date;

/**
 * The signed-in account and the settings and small states kept for it: per-account values live
 * in the account's settings file (AppPreferences.getUserSettingPreferencesName), device-wide ones
 * in the default preferences. Getter and setter of one value always share one key, also where the
 * screens name them differently.
 */
public class AccountUtils {

	private AccountUtils() {
	}

	private static SharedPreferences userPrefs(Context context) {
		return context.getSharedPreferences(AppPreferences.getUserSettingPreferencesName(context), Context.MODE_PRIVATE);
	}

	private static SharedPreferences appPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static Context app() {
		return ApplicationEx.app;
	}

	// ------------------------------------------------------------------ the account

	private static ApiSession session() {
		return SessionHolder.getInstance().getSession();
	}

	/** Login name of the account in use (the one last signed in). */
	public static String getLoginAccount(Context context) {
		return AppPreferences.getUserName(context);
	}

	public static String getLastUsedAccount(Context context) {
		return AppPreferences.getUserName(context);
	}

	public static String getAccountId(Context context) {
		return AppPreferences.getUserName(context);
	}

	/** The account as it is sent in requests that name it. */
	public static String getAccountKey(Context context) {
		return AppPreferences.getUserName(context);
	}

	/** Phone number of the account (accounts are phone numbers). */
	public static String getBindPhone(Context context) {
		return AppPreferences.getUserName(context);
	}

	/** Prefix that keeps one account's databases apart from another's. */
	public static String getDbNamePrefix(Context context) {
		String name = AppPreferences.getUserName(context);
		return TextUtils.isEmpty(name) ? "" : name + "_";
	}

	public static String getSessionKey(Context context) {
		ApiSession session = session();
		return session != null ? session.getSessionKey() : null;
	}

	public static boolean isUserLoggedIn(Context context) {
		return session() != null || !TextUtils.isEmpty(AppPreferences.getUserName(context)) && AppPreferences.isAutoLogin(context);
	}

	/** How the account signed in last, as AppSettings.setLoginType saved it (0 before any). */
	public static int getLoginType(Context context) {
		return appPrefs(context).getInt(AppSettings.KEY_LOGIN_TYPE, 0);
	}

	public static String getUserLoginMode(Context context) {
		return AppPreferences.getUserLoginMode(context);
	}

	/** Id of the corporation the account works in, 0 without one. */
	public static long getCorpId(Context context) {
		return AppConfig2.currentUser != null ? AppConfig2.currentUser.corpId : 0;
	}

	public static long getUserId(Context context) {
		return AppConfig2.currentUser != null ? AppConfig2.currentUser.corpUserId : 0;
	}

	/** Space type the account works in (0 personal). */
	public static int getSpace(Context context) {
		return 0;
	}

	/** Device description sent with requests: maker and model, then the Android version. */
	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	public static String getDeviceId(Context context) {
		return DeviceInfo2.getIMEI(context);
	}

	/** Version name of the installed client. */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName != null ? info.versionName : "";
		} catch (Exception e) {
			return "";
		}
	}

	// ------------------------------------------------------------------ sign-in and updates

	/** The user agreed to the statement shown before the first start. */
	public static void saveAgreement(Context context, boolean agreed) {
		appPrefs(context).edit().putBoolean("agreementAccepted", agreed).commit();
	}

	public static String getAutoLoginDate(Context context) {
		return AppPreferences.getAutoLoginDay(context);
	}

	public static void setAutoLoginDate(Context context, String date) {
		AppPreferences.setAutoLoginDay(context, date);
	}

	public static String getUpdateCheckDate(Context context) {
		return AppPreferences.getCheckUpdateDay(context);
	}

	public static void setUpdateCheckDate(Context context, String date) {
		AppPreferences.setCheckUpdateDay(context, date);
	}

	/** The version the user chose not to be told about again. */
	public static String getSkippedVersion(Context context) {
		return AppPreferences.getNotNotifyUpdateVersion(context);
	}

	// ------------------------------------------------------------------ notifications and tips

	public static boolean isNotificationEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	public static boolean isNotificationAllowed(Context context) {
		return isNotificationEnabled(context);
	}

	public static boolean isNotifyAllowed(Context context) {
		return isNotificationEnabled(context);
	}

	public static long getLastMobileTipTime(Context context) {
		return appPrefs(context).getLong("lastMobileTipTime", 0);
	}

	public static void setLastMobileTipTime(Context context, long time) {
		appPrefs(context).edit().putLong("lastMobileTipTime", time).commit();
	}

	/** Whether the user wants to be told when transfers switch to the mobile network. */
	public static boolean isMobileNetworkTipEnabled(Context context) {
		return userPrefs(context).getBoolean("mobileNetworkTip", true);
	}

	public static boolean isNetworkMonitorEnabled(Context context) {
		return userPrefs(context).getBoolean("networkMonitor", true);
	}

	/** The one-key backup prompt was already shown to this account. */
	public static boolean hasPrompted(Context context, String accountKey) {
		return appPrefs(context).getBoolean("prompted_" + accountKey, false);
	}

	public static boolean isPlusAnimationEnabled(Context context) {
		return userPrefs(context).getBoolean("plusAnimation", true);
	}

	public static long getPlusAnimationTime(Context context) {
		return userPrefs(context).getLong("plusAnimationTime", 0);
	}

	public static void setPlusAnimationTime(Context context, long time) {
		userPrefs(context).edit().putLong("plusAnimationTime", time).commit();
	}

	/**
	 * True while the account has not finished the family-cloud start (the task dialog a new
	 * family creator gets); setNewUser(false) ends it.
	 */
	public static boolean isNewUser(Context context) {
		return userPrefs(context).getBoolean("newUser", true);
	}

	public static void setNewUser(Context context, boolean newUser) {
		userPrefs(context).edit().putBoolean("newUser", newUser).commit();
	}

	public static boolean isFirstNoticeShown(Context context) {
		return userPrefs(context).getBoolean("smartFirstNotice", false);
	}

	public static void setFirstNoticeShown(Context context, boolean shown) {
		userPrefs(context).edit().putBoolean("smartFirstNotice", shown).commit();
	}

	public static boolean isSecondNoticeShown(Context context) {
		return userPrefs(context).getBoolean("smartSecondNotice", false);
	}

	public static void setSecondNoticeShown(Context context, boolean shown) {
		userPrefs(context).edit().putBoolean("smartSecondNotice", shown).commit();
	}

	/** The explanation before saving an album as a memory album was confirmed once. */
	public static boolean isSaveGuideShown(Context context) {
		return userPrefs(context).getBoolean("saveMemoryGuide", false);
	}

	public static void setSaveGuideShown(Context context, boolean shown) {
		userPrefs(context).edit().putBoolean("saveMemoryGuide", shown).commit();
	}

	public static boolean isSaveMemoryTipShown(Context context) {
		return userPrefs(context).getBoolean("saveMemoryTip", false);
	}

	public static void setSaveMemoryTipShown(Context context, boolean shown) {
		userPrefs(context).edit().putBoolean("saveMemoryTip", shown).commit();
	}

	/** The tips of picking photos out of a smart album; one switch under its three names. */
	public static boolean isPickOutTipsEnabled(Context context) {
		return userPrefs(context).getBoolean("pickOutTips", true);
	}

	public static void setPickOutTipsEnabled(Context context, boolean enabled) {
		userPrefs(context).edit().putBoolean("pickOutTips", enabled).commit();
	}

	public static boolean shouldShowPickOutTips(Context context) {
		return isPickOutTipsEnabled(context);
	}

	public static void setShowPickOutTips(Context context, boolean show) {
		setPickOutTipsEnabled(context, show);
	}

	public static boolean getIfShowPhotoTaskSendSpaceDialog(Context context) {
		return userPrefs(context).getBoolean("photoTaskSendSpaceDialog", true);
	}

	public static void setIfShowPhotoTaskSendSpaceDialog(Context context, boolean show) {
		userPrefs(context).edit().putBoolean("photoTaskSendSpaceDialog", show).commit();
	}

	/** The clean-similar-photos entry was opened; its "new" mark goes away. */
	public static boolean isCleanSimilarVisited() {
		return userPrefs(app()).getBoolean("cleanSimilarVisited", false);
	}

	public static void setCleanSimilarVisited() {
		userPrefs(app()).edit().putBoolean("cleanSimilarVisited", true).commit();
	}

	/** The hint on the clean-similar-photos page shows until the user closes it. */
	public static boolean shouldShowHint() {
		return !userPrefs(app()).getBoolean("cleanSimilarHintClosed", false);
	}

	public static void markHintClosed() {
		userPrefs(app()).edit().putBoolean("cleanSimilarHintClosed", true).commit();
	}

	public static String getUserTagGuideFlag() {
		return userPrefs(app()).getString("userTagGuide", "");
	}

	public static void setUserTagGuideFlag(String flag) {
		userPrefs(app()).edit().putString("userTagGuide", flag).commit();
	}

	public static void setHotServiceChanged(Context context, boolean changed) {
		userPrefs(context).edit().putBoolean("hotServiceChanged", changed).commit();
	}

	/** The user has saved an own list of hot services. */
	public static boolean isHotServiceChanged(Context context) {
		return userPrefs(context).getBoolean("hotServiceChanged", false);
	}

	public static long getSpeedUpPromptTime(Context context) {
		return userPrefs(context).getLong("speedUpPromptTime", 0);
	}

	public static void saveSpeedUpPromptTime(Context context) {
		userPrefs(context).edit().putLong("speedUpPromptTime", System.currentTimeMillis()).commit();
	}

	/** State of the private space's fingerprint sign-in ("open" or "close"). */
	public static void saveState(String state) {
		userPrefs(app()).edit().putString("fingerprintState", state).commit();
	}

	// ------------------------------------------------------------------ smart album classification

	/** Classification status of the personal album; one value under its four names. */
	public static String getClassifyStatus(Context context) {
		return userPrefs(context).getString("classifyStatus", "");
	}

	public static void setClassifyStatus(Context context, String status) {
		userPrefs(context).edit().putString("classifyStatus", status).commit();
	}

	public static String getPersonalClassifyStatus(Context context) {
		return getClassifyStatus(context);
	}

	public static void savePersonalClassifyStatus(Context context, String status) {
		setClassifyStatus(context, status);
	}

	/** Classification status of a family's album, by family (or user) id. */
	public static String getFamilyClassifyStatus(Context context, String id) {
		return userPrefs(context).getString("classifyStatus_" + id, "");
	}

	public static void saveFamilyClassifyStatus(Context context, String id, String status) {
		userPrefs(context).edit().putString("classifyStatus_" + id, status).commit();
	}

	public static String getUserClassifyStatus(Context context, String id) {
		return getFamilyClassifyStatus(context, id);
	}

	public static void setUserClassifyStatus(Context context, String id, String status) {
		saveFamilyClassifyStatus(context, id, status);
	}

	public static int getFamilyFilterType(Context context) {
		return userPrefs(context).getInt("familyFilterType", 0);
	}

	public static void saveFamilyFilterType(Context context, int type) {
		userPrefs(context).edit().putInt("familyFilterType", type).commit();
	}

	// ------------------------------------------------------------------ file lists

	/** Sort of the file lists; the same setting AppPreferences keeps. */
	public static int getSortType(Context context) {
		return AppPreferences.getFileSortType(context);
	}

	public static void setSortType(Context context, int type) {
		AppPreferences.setFileSortType(context, type);
	}

	public static int getSortOrder(Context context) {
		return AppPreferences.getFileSortOrder(context);
	}

	public static void setSortOrder(Context context, int order) {
		AppPreferences.setFileSortOrder(context, order);
	}

	/** The field the lists are ordered by, as the server names it. */
	public static String getOrderBy(Context context) {
		return AppPreferences.getFileSortField(context);
	}

	public static boolean isDescending(Context context) {
		return AppPreferences.isSortOrderDescending(context);
	}

	/** Same as getOrderBy / isDescending, under the names the corp file screens use. */
	public static String getSortField(Context context) {
		return getOrderBy(context);
	}

	public static boolean isSortDescending(Context context) {
		return isDescending(context);
	}

	public static boolean isSortDesc(Context context) {
		return isDescending(context);
	}

	/** When the class group list was last loaded; one value under its three names. */
	public static long getLastRefreshTime(Context context) {
		return userPrefs(context).getLong("groupSpaceRefreshTime", 0);
	}

	public static void setLastRefreshTime(Context context, long time) {
		userPrefs(context).edit().putLong("groupSpaceRefreshTime", time).commit();
	}

	public static void saveRefreshTime(Context context, long time) {
		setLastRefreshTime(context, time);
	}

	public static long getCorpListRefreshTime(Context context) {
		return userPrefs(context).getLong("corpListRefreshTime", 0);
	}

	public static void setCorpListRefreshTime(Context context, long time) {
		userPrefs(context).edit().putLong("corpListRefreshTime", time).commit();
	}

	// ------------------------------------------------------------------ uploads and backup

	public static String getLastUploadPath(Context context) {
		return userPrefs(context).getString("lastUploadPath", "");
	}

	public static void setLastUploadPath(Context context, String path) {
		userPrefs(context).edit().putString("lastUploadPath", path).commit();
	}

	public static long getLastUploadFolderId(Context context) {
		return userPrefs(context).getLong("lastUploadFolderId", -11L);
	}

	public static void setLastUploadFolderId(Context context, long folderId) {
		userPrefs(context).edit().putLong("lastUploadFolderId", folderId).commit();
	}

	public static void setSaveToFamily(Context context, boolean save) {
		userPrefs(context).edit().putBoolean("uploadSaveToFamily", save).commit();
	}

	public static void setSaveToPersonal(Context context, boolean save) {
		userPrefs(context).edit().putBoolean("uploadSaveToPersonal", save).commit();
	}

	public static boolean isBackupByTimeEnabled(Context context) {
		return userPrefs(context).getBoolean("backupByTime", false);
	}

	public static void setBackupByTimeEnabled(Context context, boolean enabled) {
		userPrefs(context).edit().putBoolean("backupByTime", enabled).commit();
	}

	public static Date getOverLimitPauseDate(Context context) {
		return AppPreferences.getAutoBackupPauseByOverLimitTime(context);
	}

	public static void saveOverLimitPauseDate(Context context, Date date) {
		AppPreferences.setAutoBackupPauseByOverLimitTime(context, date);
	}

	public static void setWeChatBackupFlag(Context context, boolean flag) {
		userPrefs(context).edit().putBoolean("weChatBackup", flag).commit();
	}

	public static long getWeChatFolderId(Context context) {
		return userPrefs(context).getLong("weChatFolderId", 0);
	}

	public static void saveWeChatFolderId(Context context, long folderId) {
		userPrefs(context).edit().putLong("weChatFolderId", folderId).commit();
	}

	/** Files backed up so far in the running WeChat backup. */
	public static long getWeChatBackupProgressCount(Context context) {
		return userPrefs(context).getLong("weChatBackupProgress", 0);
	}

	public static void saveWeChatBackupProgressCount(Context context, long count) {
		userPrefs(context).edit().putLong("weChatBackupProgress", count).commit();
	}

	/** Files of the last finished WeChat backup; one value under its two names. */
	public static long getBackupFileCount(Context context) {
		return userPrefs(context).getLong("weChatLastBackupCount", 0);
	}

	public static void saveWeChatLastBackupCount(Context context, long count) {
		userPrefs(context).edit().putLong("weChatLastBackupCount", count).commit();
	}

	public static long getLastBackupTime(Context context) {
		return userPrefs(context).getLong("weChatLastBackupTime", 0);
	}

	public static void saveWeChatLastBackupCompleteTime(Context context, long time) {
		userPrefs(context).edit().putLong("weChatLastBackupTime", time).commit();
	}

	// ------------------------------------------------------------------ web apps' storage

	private static SharedPreferences webAppPrefs(Context context, String appId) {
		return context.getSharedPreferences(AppPreferences.getUserSettingPreferencesName(context) + "_h5_" + appId,
				Context.MODE_PRIVATE);
	}

	/** A value a web app stored, or "" when it has none under the key. */
	public static String getStorage(Context context, String appId, String key) {
		return webAppPrefs(context, appId).getString(key, "");
	}

	public static void setStorage(Context context, String appId, String key, String value) {
		webAppPrefs(context, appId).edit().putString(key, value).commit();
	}

	public static void removeStorage(Context context, String appId, String key) {
		webAppPrefs(context, appId).edit().remove(key).commit();
	}

	public static void clearStorage(Context context, String appId) {
		webAppPrefs(context, appId).edit().clear().commit();
	}

	// ------------------------------------------------------------------ more of the account

	public static String getAccountName(Context context) {
		return AppPreferences.getUserName(context);
	}

	/** Id of the account in the personal cloud (its login name). */
	public static String getCloudId(Context context) {
		return AppPreferences.getUserName(context);
	}

	/** The id the push service gave this device (AppPreferences' message open id). */
	public static String getOpenId(Context context) {
		return AppPreferences.getMessageOpenId(context);
	}

	public static void saveOpenId(Context context, String openId) {
		AppPreferences.setMessageOpenId(context, openId);
	}

	// What the family home shares with the local network (AppPreferences' share settings).

	public static boolean isEnableHomeShare(Context context) {
		return AppPreferences.isFamilyShareEnable(context);
	}

	public static boolean isEnableHomeAlbumShare(Context context) {
		return AppPreferences.isPhotoShareEnable(context);
	}

	public static boolean isEnableHomeVideoShare(Context context) {
		return AppPreferences.isVideoShareEnable(context);
	}
}
