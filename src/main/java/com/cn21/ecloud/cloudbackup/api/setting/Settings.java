/*
 * Stores the backup module's user options as keys in the shared preferences that ApiEnvironment
 * returns, with a change and a get method for each option. Change methods commit synchronously.
 * Many also pass the new value to ReportHelper.reportConfig and send the ChangeSettings broadcast
 * so running components re-read their options. Get methods return a fixed default when a key is
 * absent, and a separate constant when no preferences object exists. The auto-backup switches also
 * start or stop AutoSyncService, the folder queries list cloud folders through the PlatformService
 * from ApiEnvironment and record failures in error_state, and the app selection is handed over
 * once through a private serialized file.
 */
package com.cn21.ecloud.cloudbackup.api.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;

import com.cn21.ecloud.cloudbackup.api.common.model.AppInfo;
import com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache;
import com.cn21.ecloud.cloudbackup.api.data.MediaHelper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.environment.PhoneStateHelper;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.sync.ServiceNotification;
import com.cn21.ecloud.cloudbackup.api.sync.auto.AutoSyncService;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.bean.File;
import com.cn21.sdk.ecloud.netapi.bean.Folder;
import com.cn21.sdk.ecloud.netapi.bean.ListFiles;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 设置
 * */
public class Settings {
	/**
	 * Shared logger; only the cloud folder queries write to it.
	 */
	private static final Logger LOGGER= LoggerFactory.getLogger();
	/**
	 * Name of the private app-storage file that changeSelectApp writes and getSelectApp reads and
	 * then deletes, so a saved selection is consumed by a single successful read.
	 */
	private static final String APP_SELECTION_CACHE = "app_selection.obj";
	
	/**
	 * 设置是否自动备份
	 * */
	public static boolean changeAutoBackupImageSetting(boolean autoBackGroundImage){
		
		// Shared pattern for the switches below: commit() writes synchronously, so the value is
		// stored before the report and broadcast go out. The ChangeSettings broadcast is sent on
		// both paths, so listeners are woken even when preferences are unavailable and nothing was
		// stored; the false return is the only sign of that.
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("image_checked", autoBackGroundImage);
			editor.commit();
			
			// reportConfig receives the new value together with a per-option SubEvent.Config
			// constant; setters that have no such call below store and broadcast without
			// reporting.
			ReportHelper.reportConfig(SubEvent.Config.AutoBackupImage, autoBackGroundImage);
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	/**
	 * Same write and report as changeAutoBackupImageSetting but without the ChangeSettings
	 * broadcast; both auto-backup switches use it, so flipping auto-backup issues a service start
	 * or stop request instead of a settings broadcast.
	 */
	public static boolean changeAutoBackupImageSettingNoBroad(boolean autoBackGroundImage){
		
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("image_checked", autoBackGroundImage);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.AutoBackupImage, autoBackGroundImage);
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * 获取自动备份设置
	 */
	public static boolean getAutoBackupImageSetting(){
		// Defaults to true both when image_checked was never written and when preferences are
		// unavailable; getAutoBackupSetting requires this value to be true before it looks at
		// autobackup_checked.
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("image_checked", true);
		
		return true;
	}
	
	public static boolean changeAutoBackupSmsSetting(boolean autoBackGroundSms){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("sms_checked", autoBackGroundSms);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.AutoBackupSms, autoBackGroundSms);
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getAutoBackupSmsSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("sms_checked", true);
		
		return true;
	}
	
	public static boolean changeAutoBackupContactSetting(boolean autoBackGroundContact){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("contact_checked", autoBackGroundContact);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.AutoBackupContact, autoBackGroundContact);
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getAutoBackupContactSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("contact_checked", true);
		
		return true;
	}
	
	public static boolean changeAutoBackupCalllogSetting(boolean autoBackGroundCalllog){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("calllog_checked", autoBackGroundCalllog);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.AutoBackupCalllog, autoBackGroundCalllog);
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getAutoBackupCalllogSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("calllog_checked", true);
		
		return true;
	}
	/**
	 *  设置是否自动备份日历
	 * */
 public static boolean changeAutoBackupCalendarSetting(boolean autoBackGroundCalendar){
		
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("calendar_checked", autoBackGroundCalendar);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.AutoBackupCalendar, autoBackGroundCalendar);
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getAutoBackupCalendarSetting(){
		// Below ICE_CREAM_SANDWICH (API 14) calendar auto-backup reads as off without consulting
		// preferences, whatever calendar_checked holds; from API 14 on, the stored value, default
		// true, decides.
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			return false;
		}
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("calendar_checked", true);
		
		return true;
	}
	
	
	public static boolean changeAutoBackupMusicSetting(boolean autoBackGroundMusic){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("music_checked", autoBackGroundMusic);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.AutoBackupMusic, autoBackGroundMusic);
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getAutoBackupMusicSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("music_checked", true);
		
		return true;
	}
	
	public static boolean changeAutoBackupAppSetting(boolean autoBackGroundApp){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("application_checked", autoBackGroundApp);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.AutoBackupApp, autoBackGroundApp);
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getAutoBackupAppSetting(){
		// Unlike the other auto-backup categories, application auto-backup defaults to off both
		// for a missing key and for missing preferences.
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("application_checked", false);
		
		return false;
	}
	
	public static boolean changeAutoBackupSetting(boolean autoBackground){
		boolean success = false;
		// image_checked is written first so that getAutoBackupSetting, which needs both
		// image_checked and autobackup_checked, follows this switch. Example: enabling sets
		// image_checked=true here and autobackup_checked=true below, and getAutoBackupSetting then
		// returns true.
		changeAutoBackupImageSettingNoBroad(autoBackground);
		
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		
		// The service start or stop request goes out before autobackup_checked is committed and
		// even when preferences are null, so the request does not depend on the write succeeding.
		if(autoBackground){
			// false means the service is started without asking for an immediate backup.
			startAutoSyncServiceBroadcast(false);
		}else{
			sendStopAutoSyncServiceBroadcast();
		}
		
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("autobackup_checked", autoBackground);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.AutoBackup, autoBackground);
			
			success = true;
		}
		
		return success;
	}
	
	public static boolean changeAutoBackupSettingAndBackupImmediately(boolean autoBackground){
		// Same steps as changeAutoBackupSetting except that the start request carries
		// backupImmediately=true; success starts true and is cleared only when preferences are
		// missing, giving the same result as the other method.
		boolean success = true;

        changeAutoBackupImageSettingNoBroad(autoBackground);

        SharedPreferences preferences = ApiEnvironment.getSharedPreferences();

        if(autoBackground){
            startAutoSyncServiceBroadcast(true);
        }else{
            sendStopAutoSyncServiceBroadcast();
        }
        if(preferences != null){
            Editor editor = preferences.edit();
            editor.putBoolean("autobackup_checked", autoBackground);
            editor.commit();

            ReportHelper.reportConfig(SubEvent.Config.AutoBackup, autoBackground);
        }else{
            success = false;
        }

		return success;
	}
	
	public static boolean getAutoBackupSetting(){
		// Auto-backup counts as on only when both flags are set: image_checked (default true) and
		// autobackup_checked (default false). On a fresh install the result is false; after
		// changeAutoBackupSetting(true) both flags are true and so is the result.
		if(getAutoBackupImageSetting()){
			SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
			if(preferences != null)
				return preferences.getBoolean("autobackup_checked", false);
		}
		return false;
	}
	
	public static boolean changeBackupImageSetting(boolean backupImage){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			// The backup_*_checked keys are distinct from the *_checked auto-backup keys above;
			// these setters broadcast but never call reportConfig.
			editor.putBoolean("backup_image_checked", backupImage);
			editor.commit();
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getBackupImageNotifyEnabled() {
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("backup_notify_check", true);
		
		return true;
	}
	
	/**
	 * The notify and pause setters store silently: no report and no broadcast.
	 */
	public static boolean setBackupImageNotifyEnabled(boolean enabled) {
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		boolean success = false;
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("backup_notify_check", enabled);
			editor.commit();
			
			success = true;
		}
		
		return success;
	}
	
	public static boolean getBackupImageIsPaused() {
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("autobackup_is_pause", false);
		
		// With no preferences the pause flag reads as true, while a missing key reads as false.
		return true;
	}
	
	public static boolean setBackupImageIsPaused(boolean isPaused) {
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		boolean success = false;
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("autobackup_is_pause", isPaused);
			editor.commit();
			
			success = true;
		}
		
		return success;
	}
	
	public static boolean getBackupImageSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("backup_image_checked", true);
		
		return true;
	}
	
	public static boolean changeBackupSmsSetting(boolean backupSms){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("backup_sms_checked", backupSms);
			editor.commit();
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getBackupSmsSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("backup_sms_checked", true);
		
		return true;
	}
	
	public static boolean changeBackupContactSetting(boolean backupContact){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("backup_contact_checked", backupContact);
			editor.commit();
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getBackupContactSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("backup_contact_checked", true);
		
		return true;
	}
	
	public static boolean changeBackupCallLogSetting(boolean backupCallLog){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("backup_calllog_checked", backupCallLog);
			editor.commit();
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getBackupCallLogSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("backup_calllog_checked", true);
		
		return true;
	}
	/**
	 * 备份日历设置
	 * */
	public static boolean changeBackupCalendarSetting(boolean backupCalendar){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("backup_calendar_checked", backupCalendar);
			editor.commit();
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getBackupCalendarSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("backup_calendar_checked", true);
		
		return true;
	}
	
	public static boolean changeBackupMusicSetting(boolean backupMusic){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("backup_music_checked", backupMusic);
			editor.commit();
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getBackupMusicSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("backup_music_checked", true);
		
		return true;
	}
	
	public static boolean changeBackupAppSetting(boolean backupApp){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("backup_application_checked", backupApp);
			editor.commit();
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	public static boolean getBackupAppSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("backup_application_checked", true);
		
		return true;
	}
	
	public static Bundle getBackupSelection() {
		// Collects the seven backup_*_checked values into a Bundle keyed by the category labels in
		// the put calls; each value comes through its getter, so a missing key appears as true.
		Bundle bundle = new Bundle();
		
		bundle.putBoolean("图片", getBackupImageSetting());
		bundle.putBoolean("应用程序", getBackupAppSetting());
		bundle.putBoolean("日历", getBackupCalendarSetting());
		bundle.putBoolean("通话记录", getBackupCallLogSetting());
		bundle.putBoolean("通讯录", getBackupContactSetting());
		bundle.putBoolean("音乐", getBackupMusicSetting());
		bundle.putBoolean("短信", getBackupSmsSetting());
		
		return bundle;
	}
	
	public static String getCustomedDeviceNameSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		// The phone model is computed on every call, even when a stored name exists, and is also
		// the result when preferences are unavailable.
		String defaultString = PhoneStateHelper.phoneModel();
		if(preferences != null)
			return preferences.getString("devicename_value", defaultString);
		
		return defaultString;
	}
	
	public static boolean changeCustomedDeviceNameSetting(String devicename){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			// The stored name also becomes part of the cloud path that getCaLLRecordFolder
			// resolves, so changing it redirects that lookup.
			editor.putString("devicename_value", devicename);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.CustomedDeviceName, devicename);
			
			return true;
		}
		
		return false;
	}
	
	public static boolean changeContactSetting(boolean autoBackground){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		
		if(preferences != null){
			Editor editor = preferences.edit();
			// contactoption_checked is a separate key from contact_checked and
			// backup_contact_checked, with its own default of false.
			editor.putBoolean("contactoption_checked", autoBackground);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.Contact, autoBackground);
			
			return true;
		}
		
		return false;
	}
	
     /**
      * 获取是否备份视频
      */
	public static boolean getBackupVedioSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("backupvedio_checked", false);
		
		return false;
	}
	/**
	 * 视频备份设置
	 * 设置是否备份视频
	 * */
	public static boolean changeBackupVedioSetting(boolean autoBackground){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();	
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("backupvedio_checked", autoBackground);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.BackupVideo, autoBackground);
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	/**
	 * 获取通话录音设置
	 * */
	public static boolean getCallRecordSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		
		if(preferences != null)
			return preferences.getBoolean("callrecord_checked", false);	
		return false;
	}
	/**
	 * 通话录音设置
	 * */
	public static boolean changeCallRecordSetting(boolean callRecord){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("callrecord_checked", callRecord);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.CallRecord, callRecord);
			
			return true;
		}
		
		return false;
	}
	
	public static boolean getContactSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
				
		if(preferences != null)
			return preferences.getBoolean("contactoption_checked", false);
		
		return true;
	}
	
	/**
	 * Broadcasts on every call, including the calls made by the folder queries, so each cloud
	 * listing also triggers a ChangeSettings broadcast.
	 */
	public static boolean changeErrorStateSetting(boolean errorState){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("error_state", errorState);
			editor.commit();
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		sendChangeSettingsBroadcast();
		return false;
	}
	
	/**
	 * error_state is written by getPhoneStype and getPhoneStype2 after each cloud listing; with no
	 * preferences this getter reports an error.
	 */
	public static boolean getErrorStateSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("error_state", false);
		
		return true;
	}
	
	public static boolean changeUserNameSetting(String username){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putString("usrname_value", username);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.Username, username);
			
			return true;
		}
		
		return false;
	}
	
	public static String getUserNameSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getString("usrname_value", null);
		
		return null;
	}
	
	public static boolean changePassWordSetting(String password){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			// Per the SharedPreferences editor contract, putting a null string removes the key,
			// after which getPassWordSetting returns null. Only whether a password was given is
			// reported, never the string itself.
			editor.putString("password_value", password);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.Password, password != null);
			
			return true;
		}
		
		return false;
	}
	
	public static String getPassWordSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getString("password_value", null);
		
		return null;
	}
	
	/**
	 * Unlike changeCustomedDeviceNameSetting, this key is neither reported nor broadcast, and its
	 * getter has no default beyond null.
	 */
	public static boolean changePhoneName(String phonename){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putString("phonename_value", phonename);
			editor.commit();
			
			return true;
		}
		
		return false;
	}
	
	public static String getPhoneName(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getString("phonename_value", null);
		
		return null;
	}
	
	public static boolean getRestoreMonthSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("restoremonth_checked", true);
		
		return true;
	}
	
	public static boolean changeRestoreMonthSetting(boolean checked){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("restoremonth_checked", checked);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.RestoreMonth, checked);
			
			return true;
		}
		
		return false;
	}
	
	public static boolean getStorageReleaseSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("storagerelease_checked", false);
		
		return false;
	}
	
	public static boolean changeStorageReleaseSetting(boolean checked){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("storagerelease_checked", checked);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.StorageRelease, checked);
			
			return true;
		}
		
		return false;
	}
	
	public static boolean getPowerConstrainSetting(){
		return false;
	}
	
	public static boolean changePowerConstrainSetting(boolean checked){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("powerconstrain_checked", checked);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.PowerConstrain, checked);
			
			return true;
		}
		
		return false;
	}
	
	public static boolean getWifiConstrainSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("wificonstrain_checked", true);
		
		return true;
	}
	
	/**
	 * Broadcasts only after a successful write; when preferences are missing, no broadcast is
	 * sent, unlike most switches above.
	 */
	public static boolean changeWifiConstrainSetting(boolean checked){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("wificonstrain_checked", checked);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.WifiConstrain, checked);
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		return false;
	}
	
	public static List<String> getImageFolder(){
		List<String> folderPaths = new ArrayList<String>();
		
		// Returns null, not an empty list, when no cloud service is available or the listing has
		// no folders, so callers must handle both null and empty.
		PlatformService service = ApiEnvironment.getCloudCoreService();
		if(service == null)
			return null;
		
		LOGGER.debug(service.toString());
		LOGGER.debug(String.valueOf(-12L));
		try {
			ListFiles listFiles = service.listFiles(-12L, 2, 0, 0, 0, "lastOpTime", true, 1, 100);
			
			if(listFiles.fileList.folderList.size() == 0)
				return null;
			
			for(Folder folder : listFiles.fileList.folderList){
				// Keeps folders whose names end with the two-character suffix tested here and
				// strips that suffix: a folder named "X" plus the suffix yields "X", and all other
				// folders are skipped.
				if(folder.name.endsWith("相册")){
					folderPaths.add(folder.name.substring(0, folder.name.length() - 2));
				}
			}
		}catch(Exception e){
			// On failure the exception is logged and whatever names were collected so far are
			// returned.
			LOGGER.error(e);
		}
		
		return folderPaths;
	}

	public static List<String> getCaLLRecordFolder(){
		List<String> folder = new ArrayList<String>();
		
		try {
			PlatformService service = ApiEnvironment.getCloudCoreService();
			
			LOGGER.debug(service.toString());
			LOGGER.debug(String.valueOf(-16L));
			// The folder id comes from CloudFolderCache using a path built from the customised
			// device name, so the lookup follows getCustomedDeviceNameSetting; file names, not
			// folder names, are collected.
			ListFiles listCallRecordFiles = service.listFiles(CloudFolderCache.getInstance().getFolderInfo(-16L, "手机备份/备份/" + getCustomedDeviceNameSetting() + "/", "通话录音").id, 1, 0, 0, 0, "lastOpTime", true, 1, 500);
			// An empty listing returns null; any exception, including a failed folder lookup, is
			// swallowed and the list collected so far is returned.
			if(listCallRecordFiles.fileList.fileList.size()==0){
				return null;
			}
			for(File file : listCallRecordFiles.fileList.fileList){
				folder.add(file.name);
			}
			
		} catch (Exception e) {
			
		}
		return folder;
	}
	
	public static ArrayList<String> getPhotoAlbumSetting(){
		// The result is null when preferences are unavailable, a camera-path list from MediaHelper
		// when no selection was ever saved, and otherwise the parsed saved selection.
		ArrayList<String> albumSelection = null;
		
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			String photoAlbum = preferences.getString("photoalbum_selection", null);
			
			if(photoAlbum != null){
				albumSelection = new ArrayList<String>();
				
				int index = 0;
				int splitIndex = 0;
				// Splits the stored string on '|' by hand and drops empty pieces. Trace for
				// "A||B|": the split at 1 gives A, the split at 2 gives an empty piece that is
				// skipped, the split at 4 gives B, then indexOf returns -1 and the empty tail is
				// skipped, giving [A, B].
				while(splitIndex != -1){
					splitIndex = photoAlbum.indexOf("|", index);
					if(splitIndex == -1){
						String albumName = photoAlbum.substring(index, photoAlbum.length());
						if(!"".equals(albumName))
							albumSelection.add(albumName);
					}else{
						String albumName = photoAlbum.substring(index, splitIndex);
						if(!"".equals(albumName))
							albumSelection.add(albumName);
						
						// Advancing past the separator makes the next indexOf start after it;
						// without this step the loop would find the same '|' forever.
						index = splitIndex + 1;
					}
				}
			}
			else{
				albumSelection = MediaHelper.getAllCameraPaths(3);
			}
		}
		
		return albumSelection;
	}
	
	public static boolean changePhotoAlbumSetting(List<String> albums){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			
			// Joins the album names with '|', the separator getPhotoAlbumSetting splits on, so a
			// name containing '|' reads back as several names. An empty list stores the empty
			// string, which reads back as an empty selection rather than the camera-path fallback.
			String photoAlbum = "";
			for(String album : albums){
				// The separator is added only once photoAlbum is non-empty, so leading empty names
				// add nothing and the next name starts the string.
				if("".equals(photoAlbum))
					photoAlbum += album;
				else
					photoAlbum = photoAlbum + "|" + album;
			}
			
			editor.putString("photoalbum_selection", photoAlbum);
			editor.commit();
			
			ReportHelper.reportConfig(SubEvent.Config.PhotoAlbum, photoAlbum);
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		return false;
	}
	
	public static List<String> getPhoneStype2(String phonestyle){
		
		// Returns null for an empty listing and the folder names otherwise. error_state is cleared
		// in both cases and set on any exception, in which case the empty list is returned.
		List<String> folderPaths = new ArrayList<String>();
		try {
			PlatformService service = ApiEnvironment.getCloudCoreService();
			
			LOGGER.debug(service.toString());
			LOGGER.debug(String.valueOf(-16L));
			// The parent folder id is resolved through CloudFolderCache from the fixed root -16L,
			// a fixed path segment and the caller's phonestyle, which picks the subfolder to list.
			ListFiles listFiles = service.listFiles(CloudFolderCache.getInstance().getFolderInfo(-16L, "手机备份", phonestyle).id, 2, 0, 0, 0, "lastOpTime", true, 1, 100);
			
			if(listFiles.fileList.folderList.size() == 0){
				changeErrorStateSetting(false);
				return null;
			}else{
				for(Folder folder : listFiles.fileList.folderList){
					folderPaths.add(folder.name);
				}
				
				changeErrorStateSetting(false);
			}
		} catch (Exception e) {
			LOGGER.error(e);
			changeErrorStateSetting(true);
		}
		
		return folderPaths;
	}
	
	public static List<String> getPhoneStype(String phonestyle){
		// Differs from getPhoneStype2 in returning an empty list, not null, for an empty listing,
		// and in skipping repeated names.
		List<String> backupType = new ArrayList<String>();
		try {
			PlatformService service = ApiEnvironment.getCloudCoreService();
			
			LOGGER.debug(service.toString());
			LOGGER.debug(String.valueOf(-16L));
			ListFiles listFiles = service.listFiles(CloudFolderCache.getInstance().getFolderInfo(-16L, "手机备份", phonestyle).id, 2, 0, 0, 0, "lastOpTime", true, 1, 100);
			
			if(listFiles.fileList.folderList.size() == 0){
				changeErrorStateSetting(false);
			}else{
				if(backupType == null){
					backupType = new ArrayList<String>();
					for(Folder folder : listFiles.fileList.folderList){
						backupType.add(folder.name);
					}
				}else{
					// Adds each name at most once, so a listing with repeated folder names yields
					// each name a single time, in listing order.
					for(Folder folder : listFiles.fileList.folderList){
						if(!backupType.contains(folder.name)){
							backupType.add(folder.name);
						}
					}
				}
				
				changeErrorStateSetting(false);
			}
		} catch (Exception e) {
			LOGGER.error(e);
			changeErrorStateSetting(true);
		}
		
		return backupType;
	}
	
	public static boolean setAutoSaveFamilyId(long autoSaveFamilyId) {
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			// The family id reads back as 0 when unset or when preferences are missing; nothing
			// here validates the value stored.
			editor.putLong("backup_auto_save_family_id", autoSaveFamilyId);
			editor.commit();
			return true;
		}
		return false;
	}
	
	/**
	 * 群相册自动保存开关
	 * */
	public static boolean changeAutoSaveFamily(boolean isAutoSaveFamily){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("backup_auto_save_family", isAutoSaveFamily);
			editor.commit();
			
			return true;
		}
		
		return false;
	}
	
	public static boolean getAutoSaveFamilySetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("backup_auto_save_family", false);
		
		return true;
	}
	
	public static long getAutoSaveFamilyId() {
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			return preferences.getLong("backup_auto_save_family_id", 0);
		}
		return 0;
	}
	
	/**
	 * 微信文件自动备份开关
	 * */
	public static boolean changeWeChatAutoBackupSetting(boolean checked){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("wechat_autobackup_checked", checked);
			editor.commit();
			
			// These switches broadcast only after a successful write; with no preferences nothing
			// is sent and false is returned.
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		return false;
	}
	
	public static boolean getWeChatAutoBackupSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("wechat_autobackup_checked", false);
		
		return false;
	}
	
	/**
	 * 微信自动备份是否包含图片
	 * */
	public static boolean changeWeChatBackupImageSeeting(boolean checked){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("wechat_backup_image_checked", checked);
			editor.commit();
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		return false;
	}
	
	public static boolean getWeChatBackupImageSeeting(){
		// Image, video and doc inclusion each default to true in both fallback cases, while
		// wechat_autobackup_checked defaults to false.
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("wechat_backup_image_checked", true);
		
		return true;
	}
	
	/**
	 * 微信自动备份是否包含视频
	 * */
	public static boolean changeWeChatBackupVideoSeeting(boolean checked){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("wechat_backup_video_checked", checked);
			editor.commit();
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		return false;
	}
	
	public static boolean getWeChatBackupVideoSeeting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("wechat_backup_video_checked", true);
		
		return true;
	}
	
	/**
	 * 微信自动备份是否包含文档
	 * */
	public static boolean changeWeChatBackupDocSeeting(boolean checked){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("wechat_backup_doc_checked", checked);
			editor.commit();
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		return false;
	}
	
	public static boolean getWeChatBackupDocSeeting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("wechat_backup_doc_checked", true);
		
		return true;
	}
	
	/**
	 * 电量低（不足20%且未充电）时是否暂停自动备份
	 * */
	public static boolean changeBackupLowPowerPauseSetting(boolean checked){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("backup_lowpower_pause_checked", checked);
			editor.commit();
			
			sendChangeSettingsBroadcast();
			
			return true;
		}
		
		return false;
	}
	
	public static boolean getBackupLowPowerPauseSetting(){
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null)
			return preferences.getBoolean("backup_lowpower_pause_checked", true);
		
		return true;
	}
	
	public static boolean getBackupWeChatIsPaused() {
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		// Same fallback split as getBackupImageIsPaused: a missing key reads as not paused,
		// missing preferences as paused.
		if(preferences != null)
			return preferences.getBoolean("wechat_autobackup_is_pause", false);
		
		return true;
	}
	
	public static boolean setBackupWeChatIsPaused(boolean isPaused) {
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		boolean success = false;
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putBoolean("wechat_autobackup_is_pause", isPaused);
			editor.commit();
			
			success = true;
		}
		
		return success;
	}
	
	public static boolean setAutoSaveFamilyName(String autoSaveFamilyName) {
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			Editor editor = preferences.edit();
			editor.putString("backup_auto_save_family_name", autoSaveFamilyName);
			editor.commit();
			return true;
		}
		return false;
	}
	
	public static String getAutoSaveFamilyName() {
		SharedPreferences preferences = ApiEnvironment.getSharedPreferences();
		if(preferences != null){
			// The empty string is returned both when the name was never set and when preferences
			// are missing.
			return preferences.getString("backup_auto_save_family_name", "");
		}
		return "";
	}
	
	private static void sendChangeSettingsBroadcast(){
		// Implicit broadcast that carries only the action string and no extras, so receivers
		// registered for this action must re-read the values they need from preferences.
		Intent broadcastIntent = new Intent("com.cn21.ecloud.cloudbackup.api.ChangeSettings");
		ApiEnvironment.getAppContext().sendBroadcast(broadcastIntent);
	}
	
	public static void sendStopAutoSyncServiceBroadcast(){
		// Public so other code can request a stop; the stop is requested by broadcast rather than
		// by stopService.
		Intent broadcastIntent = new Intent("com.cn21.ecloud.cloudbackup.api.StopAutoSync");
		ApiEnvironment.getAppContext().sendBroadcast(broadcastIntent);
	}
	
	private static void startAutoSyncServiceBroadcast(boolean backupImmediately){
		// Starts AutoSyncService directly through startService; the extras carry a
		// ServiceNotification built from a system sync icon and fixed text, plus the
		// backupImmediately flag.
		Context context = ApiEnvironment.getAppContext();
		
		ServiceNotification notification = new ServiceNotification(android.R.drawable.stat_notify_sync_noanim, "自动备份服务已运行");
		
		Intent startService = new Intent(context, AutoSyncService.class);
		startService.putExtra("serviceNotification", notification);
		startService.putExtra("backupImmediately", backupImmediately);
		
		context.startService(startService);
	}
	
	public static boolean changeSelectApp(List<AppInfo> appList){
		
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try{
			
			// MODE_PRIVATE replaces any earlier selection file. Every AppInfo in the list must be
			// serializable, otherwise writeObject throws and the exception is only logged.
			fos = ApiEnvironment.getAppContext().openFileOutput(APP_SELECTION_CACHE, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			
			oos.writeObject(appList);
			oos.flush();
			oos.close();
			fos.flush();
			fos.close();
			
		}catch(Exception e){
			CommonUtils.logException(e);
		}finally{
			try {
				// The streams are closed again here, so a failure part-way through writing still
				// releases the file handle.
				if(fos != null)
					fos.close();
			} catch (IOException e) {
				CommonUtils.logException(e);
			}
			try {
				if(oos != null)
					oos.close();
			} catch (IOException e) {
				CommonUtils.logException(e);
			}
		}
		return true;
	}

	public static List<AppInfo> getSelectApp(){
		List<AppInfo> appList = new ArrayList<AppInfo>();
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try{
			// A missing or unreadable file throws here and the empty catch leaves the list empty,
			// so an empty result means either no saved selection or a failed read.
			fis = ApiEnvironment.getAppContext().openFileInput(APP_SELECTION_CACHE);
			ois = new ObjectInputStream(fis);
			// The unchecked cast assumes the file holds the List<AppInfo> written by
			// changeSelectApp; anything else throws ClassCastException, which the empty catch
			// absorbs.
			appList.addAll((List<AppInfo>)ois.readObject());
			// The file is deleted only after a successful read, so the saved selection is handed
			// over once; a second call returns an empty list until changeSelectApp writes again.
			ApiEnvironment.getAppContext().deleteFile(APP_SELECTION_CACHE);
		}catch(Exception e){
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					CommonUtils.logException(e);
				}
			}
			if(ois != null){
				try {
					ois.close();
				} catch (IOException e) {
					CommonUtils.logException(e);
				}
			}
		}
		
		return appList;
	}
	
}
