/*
 * Persists the app's settings in Android SharedPreferences, split across two stores: the
 * process-wide default preferences, which hold credentials, device-level flags, sort settings and
 * timestamps, and a per-account file whose name comes from the stored user name. Each accessor
 * opens its store anew, writes or reads one key (clearLoginInfo writes three), and most setters
 * commit synchronously, so a getter called right afterwards sees the new value. The per-account
 * file name is rebuilt from "UserName" on every call, so the account whose settings are read or
 * written changes as soon as saveUserCredentials stores a different name. A few helpers derive
 * values from stored ones: the sort field and direction, a per-day log report counter, and a
 * one-time move of the gesture password into the per-account file.
 */
package com.cn21.ecloud.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.service.StorageManager2;

import java.util.Date;

/**
 * Holds only static methods and no fields, so all state lives in the preference files and every
 * call reads it again.
 */
public class AppPreferences {

    /**
     * Every per-account accessor goes through this, so each one first reads "UserName" from the
     * default store. For example, a stored name "u1" gives the file "u1_setting". With no name
     * stored, the file is named by the suffix alone and is shared by everything written before a
     * name exists.
     */
    public static String getUserSettingPreferencesName(Context context) {
        return getUserName(context)+"_setting";
    }

    /**
     * Per-account flag that reads false until setFamilyShareEnable stores a value for the current
     * user name.
     */
    public static boolean isFamilyShareEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("isFamilyShareEnable", false);
    }

    /**
     * commit writes synchronously and returns whether the write reached storage. The result is
     * dropped here and in most setters; only setTelecomOpenId and setGesturePassword hand it back.
     */
    public static void setFamilyShareEnable(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFamilyShareEnable", enable);
        editor.commit();
    }

    public static boolean isPhotoShareEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("isPhotoShareEnable", false);
    }

    public static void setPhotoShareEnable(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isPhotoShareEnable", enable);
        editor.commit();
    }

    public static boolean isVideoShareEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("isVideoShareEnable", false);
    }

    public static void setVideoShareEnable(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isVideoShareEnable", enable);
        editor.commit();
    }

    /**
     * This class only reads "IsAutoBackup" from the per-account file and has no setter for it;
     * false when the key is absent.
     */
    public static boolean isAutoBackup(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("IsAutoBackup", false);
    }

    public static boolean isFamilyInfoClicked(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("FamilyInfoIsClicked", false);
    }

    public static void setFamilyInfoClicked(Context context, boolean clicked) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("FamilyInfoIsClicked", clicked);
        editor.commit();
    }

    /**
     * Defaults to true, so a new account, or one whose file lacks the key, counts as entering for
     * the first time until false is stored.
     */
    public static boolean isFirstTimeEnterFamilyPic(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("FirstTimeEnterFamilyPic", true);
    }

    public static void setFirstTimeEnterFamilyPic(Context context, boolean isFirstTime) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("FirstTimeEnterFamilyPic", isFirstTime);
        editor.commit();
    }

    /**
     * Same true-by-default pattern as isFirstTimeEnterFamilyPic, under its own key.
     */
    public static boolean isFirstTimeEnterPhotoPage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("FirstTimeEnterPhotoPage", true);
    }

    public static void setFirstTimeEnterPhotoPage(Context context, boolean isFirstTime) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("FirstTimeEnterPhotoPage", isFirstTime);
        editor.commit();
    }

    /**
     * True until setFirstVideoPlay stores false for the current account.
     */
    public static boolean isFirstVideoPlay(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("FirstVideoPlay",true);
    }

    public static void setFirstVideoPlay(Context context, boolean isFirstVideoPlay) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("FirstVideoPlay", isFirstVideoPlay);
        editor.commit();
    }

    /**
     * Reads the default store rather than the per-account file, so one value is shared by every
     * account on the device.
     */
    public static boolean isResidentMessage(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("IsResidentMessage", false);
    }

    public static void setResidentMessage(Context context,boolean isResident) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("IsResidentMessage", isResident);
        editor.commit();
    }

    /**
     * Counterpart of isAutoLogin; both use the key "IsAutoLogin" in the default store.
     */
    public static void setAutoLogin(Context context,boolean isAutoLogin) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("IsAutoLogin", isAutoLogin);
        editor.commit();
    }

    /**
     * Returns "" when no name has been saved. The result also names the per-account file through
     * getUserSettingPreferencesName, so it decides which account's settings the other accessors
     * see.
     */
    public static String getUserName(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("UserName", "");
    }

    /**
     * The value under "PassWord" is written by saveUserCredentials through
     * StringCodec.encodeString, and this reads it back through StringCodec.decodeString. After
     * clearPassword or clearLoginInfo the stored value is "", and that is the value passed to
     * decodeString.
     */
    public static String getPassword(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return StringCodec.decodeString(sp.getString("PassWord", ""));
    }

    @Deprecated
    /** !!! 已弃用，不能获取明文密码 */
    public static String getStoredPassword(Context context) {
        // Returns the stored form of "PassWord" without the decodeString step that getPassword
        // applies.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("PassWord", "");
    }

    /**
     * The key is spelled "isEnctypted" both here and in setPasswordEncrypted. Renaming it in one
     * place only would leave the other reading the default false.
     */
    public static boolean isPasswordEncrypted(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("isEnctypted", false);
    }

    public static void setPasswordEncrypted(Context context, boolean isEncrypted) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("isEnctypted", isEncrypted);
        editor.commit();
    }

    /**
     * Writes the name and the encoded password in one commit, so both are saved together. Because
     * the per-account file is named after "UserName", saving a different name here moves every
     * per-account accessor to that name's file from the next call on.
     */
    public static void saveUserCredentials(Context context, String name, String passwd) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("UserName", name);
        String encrypted  = StringCodec.encodeString(passwd);
        editor.putString("PassWord", encrypted);
        editor.commit();
    }

    /**
     * Defaults to true and stays true until setShowStatement(false) is stored in the current
     * account's file.
     */
    public static boolean isShowStatement(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("ShowStatement", true);
    }

    public static void setShowStatement(Context context,boolean isShowStatement) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ShowStatement", isShowStatement);
        editor.commit();
    }

    /**
     * Writes "" instead of removing the key, so the key stays present. The user name and all other
     * keys are left unchanged.
     */
    public static void clearPassword(Context context){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("PassWord", "");
        editor.commit();
    }

    public static void setShowInstructionBeforeLogin(Context context, boolean isShowInstructionBeforeLogin) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // The key ends with AppConfig2.CLIENT_VERSION, so each client version keeps its own flag.
        // After a version change, the key for the new version starts out absent.
        editor.putBoolean("isShowInstructionBeforLogin"+AppConfig2.CLIENT_VERSION, isShowInstructionBeforeLogin);
        editor.commit();
    }

    /**
     * Read-only here, stored in the default store, and defaults to true.
     */
    public static boolean isShowChanged3G(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("ShowChanged3G", true);
    }

    /**
     * Stored as an opaque string that this class never parses; getCheckUpdateDay returns "" until
     * a value has been written.
     */
    public static void setCheckUpdateDay(Context context,String checkUpdateDay) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("CheckUpdateDay", checkUpdateDay);
        editor.commit();
    }

    public static String getCheckUpdateDay(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("CheckUpdateDay", "");
    }

    /**
     * Read-only here; returns "" when no version has been stored.
     */
    public static String getNotNotifyUpdateVersion(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("NotNotifyUpdateVersion", "");
    }

    /**
     * Stores the milliseconds exactly as the caller passes them. getLastToastTime returns 0 until
     * the first write, so elapsed time measured against it is very large on first use.
     */
    public static void setLastToastTime(Context context,long currentMilliSeconds) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("LastToastTime", currentMilliSeconds);
        editor.commit();
    }

    public static long getLastToastTime(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("LastToastTime", 0);
    }

    /**
     * Default-store value shared by all accounts.
     */
    public static void setLastLoginChannel(Context context,int loginChannel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("LastLoginChannel", loginChannel);
        editor.commit();
    }

    /**
     * Returns the fixed default 45 when nothing is stored, so an untouched install and one that
     * stored 45 read the same.
     */
    public static int getLastLoginChannel(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("LastLoginChannel", 45);
    }

    /**
     * Default-store timestamp; getFirstStartAppTime returns 0 until it is first written, so 0
     * marks a time that was never recorded.
     */
    public static void setFirstStartAppTime(Context context,long currentMilliSeconds) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("firstStartAppTime", currentMilliSeconds);
        editor.commit();
    }

    public static long getFirstStartAppTime(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("firstStartAppTime", 0);
    }

    /**
     * Same pattern: a long in the default store, with 0 meaning never stored.
     */
    public static void setUpdateConfigureTime(Context context,long currentMilliSeconds) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("updateConfigureTime", currentMilliSeconds);
        editor.commit();
    }

    public static long getUpdateConfigureTime(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("updateConfigureTime", 0);
    }

    /**
     * Same pattern, under "operationalMessageTipTime".
     */
    public static void setOperationalMessageTipTime(Context context,long currentMilliSeconds) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("operationalMessageTipTime", currentMilliSeconds);
        editor.commit();
    }

    public static long getOperationalMessageTipTime(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("operationalMessageTipTime", 0);
    }

    /**
     * Per-account string; getUserLoginMode returns "" when the current account has none stored.
     */
    public static void setUserLoginMode(Context context, String loginMode) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UserLoginMode", loginMode);
        editor.commit();
    }

    public static String getUserLoginMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getString("UserLoginMode", "");
    }

    /**
     * Per-account flag, false until it is set.
     */
    public static void setFirstUseShowed(Context context,boolean showed) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("FirstUseShowed", showed);
        editor.commit();
    }

    public static boolean isFirstUseShowed(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("FirstUseShowed", false);
    }

    /**
     * Takes no flag and always writes true; nothing in this class writes false to
     * "StartPageShowed" or reads it.
     */
    public static void setStartPageShowed(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("StartPageShowed", true);
        editor.commit();
    }

    public static void setSplashLastupdatedTime(Context context,String splashLastupdatedTime) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SplashLastupdatedTime", splashLastupdatedTime);
        editor.commit();
    }

    /**
     * Defaults to null, unlike most string getters here, which default to "", so callers need a
     * null check before using the value.
     */
    public static String getSplashLastupdatedTime(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("SplashLastupdatedTime", null);
    }

    /**
     * Stores the sort type as an int that getFileSortField maps to a field name: 1 is filename, 2
     * is filesize and 3 is lastOpTime.
     */
    public static void setFileSortType(Context context, int fileSortType) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("FileSortType", fileSortType);
        editor.commit();
    }

    /**
     * Returns 3 when nothing is stored, which getFileSortField turns into "lastOpTime".
     */
    public static int getFileSortType(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("FileSortType", 3);
    }

    /**
     * Maps the stored type to a field name. With nothing stored, getFileSortType returns 3, giving
     * "lastOpTime"; a stored 2 gives "filesize". Any value other than 1, 2 or 3, for example 7,
     * matches no branch and keeps the initial "filename".
     */
    public static String getFileSortField(Context context) {
        String typeField = "filename";// default value
        int fileSortType = getFileSortType(context);
        if (fileSortType == 3) {
            typeField = "lastOpTime";
        }
        else if (fileSortType == 1) {
            typeField = "filename";
        }
        else if (fileSortType == 2) {
            typeField = "filesize";
        }
        return typeField;
    }

    /**
     * Stores the sort direction as an int; isSortOrderDescending recognises only 1 and -1.
     */
    public static void setFileSortOrder(Context context, int fileSortOrder) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("FileSortOrder", fileSortOrder);
        editor.commit();
    }

    /**
     * Returns -1 when nothing is stored, which isSortOrderDescending reads as descending.
     */
    public static int getFileSortOrder(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("FileSortOrder", -1);
    }

    /**
     * -1, which is also the unset default, gives true (descending); 1 gives false. Any other
     * value, for example 0, matches neither branch and also gives false.
     */
    public static boolean isSortOrderDescending(Context context) {
        int sortOrder = getFileSortOrder(context);
        if(sortOrder==1) {
            return false;
        }
        else if(sortOrder==-1) {
            return true;
        }
        return false;
    }

    //是否绑定过手势
    public static boolean isGestureEnabled(Context context) {
        // A null context returns false without reaching PreferenceManager. The other accessors in
        // this class have no such check.
        if(context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            if(sp != null) {
                return sp.getBoolean("IsEnableGesture", false);
            }
        }
        return false;
    }

    /**
     * Stored in the default store, so the flag applies to the whole device, while
     * setGesturePassword keeps the password itself in the per-account file.
     */
    public static void setEnableGesture(Context context,boolean isGesture) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("IsEnableGesture", isGesture);
        editor.commit();
    }

    /**
     * Returns true until setFirstCamera has run once.
     */
    public static boolean isFirstCamera(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("isFirstCamera",true);
    }

    /**
     * Always writes false and takes no argument, so nothing in this class can turn "isFirstCamera"
     * back to true.
     */
    public static void setFirstCamera(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("isFirstCamera", false);
        editor.commit();
    }

    /**
     * Returns null when unset; clearMessageOpenId removes the key, which makes this return null
     * again.
     */
    public static String getMessageOpenId(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("MessageOpenId", null);
    }

    public static void setMessageOpenId(Context context, String openId){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("MessageOpenId", openId);
        editor.commit();
    }

    /**
     * Per-account flag that defaults to true until setShowGestureGuardTip stores false.
     */
    public static boolean isShowGestureGuardTip(Context context){
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("showGestureGuardTip", true);
    }

    public static void setShowGestureGuardTip(Context context,boolean showed) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("showGestureGuardTip", showed);
        editor.commit();
    }

    /**
     * The key is "LAST_" + key, which keeps caller-chosen names apart from the other keys; for
     * example, key "sync" is stored as "LAST_sync". date.getTime() is called directly, so date
     * must not be null, unlike in setAutoBackupPauseByOverLimitTime.
     */
    public static void setLastTime(Context context, String key, Date date){
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putLong("LAST_" + key, date.getTime());
        editor.commit();
    }

    /**
     * Returns new Date(0), the epoch, when nothing is stored under the prefixed key, so an unset
     * time compares as earlier than any recorded one.
     */
    public static Date getLastTime(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        long lastTime = sp.getLong("LAST_" + key, 0);
        return new Date(lastTime);
    }

    /**
     * Same as getLastTime: the epoch is returned when "applicationCreateReport" was never stored.
     */
    public static Date getApplicationCreateReport(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        long lastTime = sp.getLong("applicationCreateReport", 0);
        return new Date(lastTime);
    }

    public static void setApplicationCreateReport(Context context, Date lastTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putLong("applicationCreateReport", lastTime.getTime());
        editor.commit();
    }

    /**
     * Reads "familyGuideVersionOnMoreFragment", while the setter below writes
     * "familyGuideVersionOnShareActivity"; they are separate keys. The getter returns "" when
     * unset.
     */
    public static String getFamilyGuideVersionOnMoreFragment(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getString("familyGuideVersionOnMoreFragment", "");
    }

    public static void setFamilyGuideVersionOnShareActivity(Context context, String version) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("familyGuideVersionOnShareActivity", version);
        editor.commit();
    }

    public static String getDownloadPath(Context context){
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        // The default argument, StorageManager2.getInstance().getDefaultDownloadPath(), runs on
        // every call, even when a stored path exists, because Java evaluates arguments before
        // getString runs.
        return sp.getString("downloadPath", StorageManager2.getInstance().getDefaultDownloadPath());

    }

    /**
     * Per-account, so each user name keeps its own download path.
     */
    public static void setDownloadPath(Context context, String path){
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("downloadPath", path);
        editor.commit();
    }

    /**
     * Uses apply instead of commit: the in-memory value changes at once, the disk write happens in
     * the background, and no success result is available. The count is a boxed Long and is unboxed
     * for the comparison and for putLong.
     */
    public static void setEnterMainCount(Context context, Long count) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if(count<=Long.MAX_VALUE){
            editor.putLong("enterMainCount", count);
            editor.apply();
        }
    }

    /**
     * getLong's primitive result is autoboxed to the Long return type; the value is 0 when unset.
     */
    public static Long getEnterMainCount(Context context){
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getLong("enterMainCount",0);
    }

    /**
     * Also uses apply. The date is stored as whatever string the caller passes, and
     * getFamilySignDate returns "" until then.
     */
    public static void setFamilySignDate(Context context,String date) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("familySignDate", date);
        editor.apply();
    }

    public static String getFamilySignDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getString("familySignDate", "");
    }

    /**
     * A null lastTime is stored as 0, which getAutoBackupPauseByOverLimitTime reads back as the
     * epoch, so passing null has the same effect as never having set it.
     */
    public static void setAutoBackupPauseByOverLimitTime(Context context, Date lastTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putLong("AutoBackupPauseByOverLimitTime", lastTime != null ? lastTime.getTime() : 0);
        editor.commit();
    }

    /**
     * Returns the epoch when unset or when it was stored from null.
     */
    public static Date getAutoBackupPauseByOverLimitTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        long lastTime = sp.getLong("AutoBackupPauseByOverLimitTime", 0);
        return new Date(lastTime);
    }

    public static void setAd2ShowInfo(Context context, String info){
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putString("Ad2ShowInfo", info);
        editor.commit();
    }

    public static String getAd2ShowInfo(Context context){
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        // When nothing is stored, returns a fixed default of three semicolon-separated fields, so
        // splitting the result on ';' gives three parts even before the first write.
        return sp.getString("Ad2ShowInfo", "xx;2014-01-01;0");
    }

    /**
     * Stores the given string under "AutoLoginDay" in the per-account file; getAutoLoginDay
     * returns "" until then.
     */
    public static void setAutoLoginDay(Context context, String task) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("AutoLoginDay", task);
        editor.commit();
    }

    public static String getAutoLoginDay(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getString("AutoLoginDay", "");
    }

    /**
     * Per-account flag that reads false until it is set.
     */
    public static void setLoadCompletedData(Context context, boolean isLoadCompletedData){
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putBoolean("IsLoadCompletedData", isLoadCompletedData);
        editor.commit();
    }

    public static boolean isLoadCompletedData(Context context){
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("IsLoadCompletedData", false);
    }

    /**
     * Per-account flag that reads false until it is set.
     */
    public static void setInitedOneKeyBackup(Context context, boolean isInitedOneKeyBackup) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putBoolean("isInitedOneKeyBackup", isInitedOneKeyBackup);
        editor.commit();
    }

    public static boolean isInitedOneKeyBackup(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("isInitedOneKeyBackup", false);
    }

    /**
     * Per-account long; getLastLoginTimeForOneKey returns 0 until it is written.
     */
    public static void setLastLoginTimeForOneKey(Context context, long loginTime) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putLong("LastLoginTimeForOneKey", loginTime);
        editor.commit();
    }

    public static long getLastLoginTimeForOneKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getLong("LastLoginTimeForOneKey", 0);
    }

    /**
     * Per-account flag that reads false until it is set.
     */
    public static void setAlreadyRenameAlbumFolder(Context context, boolean isAlreadyRenameAlbumFolder) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putBoolean("alreadyRenameAlbumFolder", isAlreadyRenameAlbumFolder);
        editor.commit();
    }

    public static boolean isAlreadyRenameAlbumFolder(Context context){
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("alreadyRenameAlbumFolder", false);
    }

    /**
     * Takes a boxed Long that putLong unboxes. getAlbumCloudStatus returns a primitive long, 0
     * when unset.
     */
    public static void setAlbumCloudStatus(Context context, Long albumCloudStatus) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putLong("AlbumCloudStatus", albumCloudStatus);
        editor.commit();
    }

    public static long getAlbumCloudStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getLong("AlbumCloudStatus", 0);
    }

    /**
     * Same boxed-in, primitive-out pattern as setAlbumCloudStatus, under "NewAlbumTipStatus".
     */
    public static void setNewAlbumTipStatus(Context context, Long status) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putLong("NewAlbumTipStatus", status);
        editor.commit();
    }

    public static long getNewAlbumTipStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getLong("NewAlbumTipStatus", 0);
    }

    /**
     * Kept in the default store, so the value survives switching accounts.
     */
    public static void setClientVersionName(Context context, String versionName) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("clientVersionName", versionName);
        editor.commit();
    }

    /**
     * Returns null until setClientVersionName has run, so the first read after install is null
     * rather than "".
     */
    public static String getClientVersionName(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString("clientVersionName", null);
    }

    /**
     * Returns commit's result, which is true only when the value reached storage. The value goes
     * to the default store, not the per-account file.
     */
    public static boolean setTelecomOpenId(Context context, String openId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("189CTOpenId", openId);
        return editor.commit();
    }

    /**
     * Writes to the current account's file and returns commit's result. An older value may still
     * sit in the package-named file, and getGesturePassword moves it over when read.
     */
    public static boolean setGesturePassword(Context context, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putString("gesturepassword", password);
        return editor.commit();
    }

    /**
     * Moves the password once, then reads it. Example: the package file holds P and the account
     * file is empty; P is read, removed from the package file, copied into the account file and
     * returned. A second call finds no key in the package file and returns P from the account
     * file.
     */
    public static String getGesturePassword(Context context) {

        String gesturePassword = null;
        // The old location is a preference file named after the application package, separate from
        // both the default store and the per-account file.
        SharedPreferences ownerSp = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        if (ownerSp.contains("gesturepassword")) {
            gesturePassword = ownerSp.getString("gesturepassword", "");
            SharedPreferences.Editor editor = ownerSp.edit();
            // The key is removed whenever it is present, even if its value is empty, so this
            // branch runs at most once per install.
            editor.remove("gesturepassword");
            editor.commit();
        }

        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        // Only a non-empty old value is copied, and it overwrites whatever the current account's
        // file already holds under "gesturepassword".
        if (!TextUtils.isEmpty(gesturePassword)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("gesturepassword", gesturePassword);
            editor.commit();
        }
        // Returns "" when neither location has a password for the current account.
        return sp.getString("gesturepassword", "");
    }

    /**
     * Writes the same constant 59 that isFirstUseGuideNeeded compares against. Changing it in only
     * one of the two places makes the guide show again or never show.
     */
    public static void setFirstUseGuideVC(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("FirstUseGuideVC", 59);
        editor.commit();
    }

    public static boolean isFirstUseGuideNeeded(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // When unset, this reads 0, which differs from 59, so the guide is needed; once
        // setFirstUseGuideVC has run, it is not.
        int vc = sp.getInt("FirstUseGuideVC", 0);
        return vc != 59;
    }

    /**
     * Only ever writes true; nothing in this class resets "IsFirstLogined".
     */
    public static void setFirstLogined(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("IsFirstLogined", true);
        editor.commit();
    }

    public static boolean isFirstLogined(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("IsFirstLogined", false);
    }

    /**
     * Only ever writes true; hasShortcut reads false until this runs.
     */
    public static void setHasShortcut(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("HasShortcut", true);
        editor.commit();
    }

    public static boolean hasShortcut(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("HasShortcut", false);
    }

    public static void setLastCloudDynamicTime(Context context, long cloudDynamicTime){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("LastCloudDynamicTime", cloudDynamicTime);
        editor.commit();
    }

    /**
     * Returns -1 when unset, which tells "never recorded" apart from a stored 0.
     */
    public static long getLastCloudDynamicTime(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("LastCloudDynamicTime", -1L);
    }

    /**
     * Each group has its own key; for example, groupId 42 is stored as "LastGroupDynamicTime_42".
     */
    public static void setLastGroupDynamicTime(Context context, long groupId, long groupDynamicTime){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("LastGroupDynamicTime_"+groupId, groupDynamicTime);
        editor.commit();
    }

    public static long getLastGroupDynamicTime(Context context, long groupId){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns -1 for a group whose time was never stored.
        return sp.getLong("LastGroupDynamicTime_"+groupId, -1L);
    }

    public static void setBackupNotifyForUnloginNum(Context context, int num){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("BackupNotifyForUnloginNum", num);
        editor.commit();
    }

    /**
     * Default-store int that reads 0 until it is written.
     */
    public static int getBackupNotifyForUnloginNum(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt("BackupNotifyForUnloginNum", 0);
    }

    /**
     * time is a boxed Long that putLong unboxes. This class has no getter for the key.
     */
    public static void setBackupNotifyForUnloginTime(Context context, Long time){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("BackupNotifyForUnloginTime", time);
        editor.commit();
    }

    /**
     * Keeps one counter per rType per day, stored as a single string "date_count" under
     * "LogReportCount_" + rType in the per-account file.
     */
    public static void setLogReportCount(Context context,int rType){
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        String debugReportCount = sp.getString("LogReportCount_" + rType, "");
        // With nothing stored, "".split("_") gives one empty element. The length check then fails,
        // so the date stays "" and the count stays 0.
        String[] arr=debugReportCount.split("_");
        String lastRecordDate="";
        int countInt = 0;
        if(arr!=null && arr.length>=2) {
            lastRecordDate=arr[0];
            // The date pattern uses '-', not '_', so the split gives exactly two parts. A second
            // part that is not an integer makes Integer.valueOf throw NumberFormatException.
            countInt=Integer.valueOf(arr[1]);
        }
        String dateStr= DateUtils.getNowDate("yyyy-MM-dd");
        // Example: stored "D_3" and today is D gives "D_4"; the same stored value on a later day E
        // gives "E_1", as does an empty store.
        if (dateStr.equals(lastRecordDate)) countInt++;
        else countInt = 1;
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("LogReportCount_" + rType, dateStr + "_" + countInt);
        editor.commit();
    }

    /**
     * Read-only counterpart of setLogReportCount: returns the stored count only when its date
     * equals today's string, otherwise 0, and it never rewrites the stored value.
     */
    public static int getLogReportCount(Context context,int rType){
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        String debugReportCount = sp.getString("LogReportCount_" + rType, "");
        String[] arr=debugReportCount.split("_");
        String lastRecordDate="";
        int countInt = 0;
        if(arr!=null && arr.length>=2) {
            lastRecordDate=arr[0];
            countInt=Integer.valueOf(arr[1]);
        }
        String dateStr= DateUtils.getNowDate("yyyy-MM-dd");
        return dateStr.equals(lastRecordDate)?countInt:0;
    }

    public static void setLastGroupSpaceListTime(Context context, long groupDynamicTime){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("LastGroupSpaceListTime", groupDynamicTime);
        editor.commit();
    }

    /**
     * Returns -1 when unset, like the other list-time getters below.
     */
    public static long getLastGroupSpaceListTime(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("LastGroupSpaceListTime", -1L);
    }

    /**
     * Default-store time for the list named by the key; it is separate from LastGroupSpaceListTime
     * despite the shared parameter name.
     */
    public static void setLastCorpListTime(Context context, long groupDynamicTime){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("LastCorpListTime", groupDynamicTime);
        editor.commit();
    }

    public static long getLastCorpListTime(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("LastCorpListTime", -1L);
    }

    /**
     * Same pattern, under "LastCorpShareListTime", with -1 as the unset default.
     */
    public static void setLastCorpShareListTime(Context context, long groupDynamicTime){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("LastCorpShareListTime", groupDynamicTime);
        editor.commit();
    }

    public static long getLastCorpShareListTime(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getLong("LastCorpShareListTime", -1L);
    }

    /**
     * Checks only the current account's file. Keys kept in the default store, such as "UserName",
     * report false here.
     */
    public static boolean containsSetting(Context context, String settingKey){
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.contains(settingKey);
    }

    /**
     * Defaults to false, unlike the first-time flags above that default to true.
     */
    public static boolean isFirstClickTab2(Context context){
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("FirstClickTab2", false);
    }

    public static void setFirstClickTab2(Context context, boolean isFisrtClickTab2){
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putBoolean("FirstClickTab2", isFisrtClickTab2);
        editor.commit();
    }

    /** Auto login was chosen (setAutoLogin); false until then. */
    public static boolean isAutoLogin(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean("IsAutoLogin", false);
    }

    /**
     * Default-store flag; clearLoginInfo also writes false to the same key.
     */
    public static void setLoggedIn(Context context, boolean loggedIn) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("IsLoggedIn", loggedIn);
        editor.commit();
    }

    /**
     * Default-store string that clearLoginInfo resets to "".
     */
    public static void setLoginToken(Context context, String token) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("LoginToken", token);
        editor.commit();
    }

    /** Forgets the signed-in account's password and token; the user name stays for the next login. */
    public static void clearLoginInfo(Context context) {
        // All three writes go out in one commit. "UserName" is not touched, so
        // getUserSettingPreferencesName keeps pointing at the same account file.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("PassWord", "");
        editor.putString("LoginToken", "");
        editor.putBoolean("IsLoggedIn", false);
        editor.commit();
    }

    public static void clearMessageOpenId(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Removes the key rather than writing "", so getMessageOpenId returns its null default
        // afterwards.
        editor.remove("MessageOpenId");
        editor.commit();
    }

    /** The user name of the account in use. */
    public static String getUserAccount(Context context) {
        return getUserName(context);
    }

    /**
     * Per-account long; this class has no getter for it.
     */
    public static void setLastSyncTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putLong("LastSyncTime", time);
        editor.commit();
    }

    /**
     * Per-account int; this class has no getter for it.
     */
    public static void setSyncState(Context context, int state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putInt("SyncState", state);
        editor.commit();
    }

    /**
     * Per-account int; this class has no getter for it.
     */
    public static void setMediaStoreCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putInt("MediaStoreCount", count);
        editor.commit();
    }

    /** Counts one more upload of the logs of the given collector type. */
    public static void incrementLogReportCount(Context context, int type) {
        // The per-day rules come from setLogReportCount, so the first call on a new day starts the
        // count at 1 again.
        setLogReportCount(context, type);
    }

    /** The family last opened by this account, 0 before any. */
    public static long getFamilyId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getLong("FamilyId", 0);
    }

    /**
     * Defaults to true until setFamilyPhotoFirstLoad stores false for the current account.
     */
    public static boolean isFamilyPhotoFirstLoad(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE);
        return sp.getBoolean("FamilyPhotoFirstLoad", true);
    }

    public static void setFamilyPhotoFirstLoad(Context context, boolean firstLoad) {
        SharedPreferences.Editor editor = context.getSharedPreferences(getUserSettingPreferencesName(context), Activity.MODE_PRIVATE).edit();
        editor.putBoolean("FamilyPhotoFirstLoad", firstLoad);
        editor.commit();
    }

    // The file lists read the sort setting above under these names.

    public static int getSortType(Context context) {
        // Returns exactly what getFileSortType returns: 3 when unset, otherwise the stored int.
        return getFileSortType(context);
    }

    public static String getOrderBy(Context context) {
        // Returns getFileSortField's name, so it always matches getFileOrderBy.
        return getFileSortField(context);
    }

    public static String getFileOrderBy(Context context) {
        return getFileSortField(context);
    }

    public static int getSortOrder(Context context) {
        // Returns the raw stored order int, -1 when unset, exactly as getOrderType does.
        return getFileSortOrder(context);
    }

    public static int getOrderType(Context context) {
        return getFileSortOrder(context);
    }

    public static boolean isOrderDescending(Context context) {
        // This and the two methods below all return isSortOrderDescending's result, so they are
        // true for -1 or when nothing is stored.
        return isSortOrderDescending(context);
    }

    public static boolean getSortDescending(Context context) {
        return isSortOrderDescending(context);
    }

    public static boolean getFileOrderDescending(Context context) {
        return isSortOrderDescending(context);
    }
}
