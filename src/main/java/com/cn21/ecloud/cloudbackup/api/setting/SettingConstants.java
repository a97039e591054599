/*
 * Collects shared string constants: dotted action names, short keys for checkbox states and stored
 * values, a preference name and an error-state key. Nothing is computed here; callers use these
 * constants so that the same spelling is written and read.
 */
package com.cn21.ecloud.cloudbackup.api.setting;

public class SettingConstants {
	/**
	 * This action string is built under the api package prefix, like the auto-sync actions further
	 * down.
	 */
	public static final String CHANGE_SETTINGS_ACTION = "com.cn21.ecloud.cloudbackup.api.ChangeSettings";
	
	/**
	 * Keys are lower-case snake case. A key without the backup_ prefix and its backup_ variant,
	 * such as APP_CHECKED and BACKUP_APP_CHECKED, are different strings, so they address separate
	 * entries.
	 */
	public static final String APP_CHECKED = "application_checked";	
	public static final String CALLLOG_CHECKED = "calllog_checked";
	public static final String CALENDAR_CHECKED = "calendar_checked";
	public static final String CONTACT_CHECKED = "contact_checked";
	public static final String IMAGE_CHECKED = "image_checked";
	public static final String MUSIC_CHECKED = "music_checked";
	public static final String SMS_CHECKED = "sms_checked";
	public static final String PHONENAME_VALUE = "phonename_value";
	public static final String PHOTOALBUM_SELECTION = "photoalbum_selection";
	public static final String USRNAME_VALUE = "usrname_value";
	/**
	 * The stored key is "password_value", not a spelling of the constant name, so searching by the
	 * name misses it.
	 */
	public static final String USRPSW_VALUE = "password_value";
	public static final String CALLRECORD_CHECKED = "callrecord_checked";
	public static final String BACKUPVEDIO_CHECKED = "backupvedio_checked";
	public static final String AUTOBACKUP_CHECKED = "autobackup_checked";
	public static final String AUTOBACKUP_IS_PAUSE = "autobackup_is_pause";
	public static final String CONTACTOPTION_CHECKED = "contactoption_checked";
	public static final String BACKUP_APP_CHECKED = "backup_application_checked";
	public static final String BACKUP_AUTO_SAVE_FAMILY_ID = "backup_auto_save_family_id";
	public static final String BACKUP_AUTO_SAVE_FAMILY = "backup_auto_save_family";
	public static final String BACKUP_CONTACT_CHECKED = "backup_contact_checked";
	public static final String BACKUP_CALLLOG_CHECKED = "backup_calllog_checked";
	public static final String BACKUP_SMS_CHECKED = "backup_sms_checked";
	public static final String BACKUP_CALENDAR_CHECKED = "backup_calendar_checked";
	/**
	 * Ends in "_check" rather than "_checked", unlike the other BACKUP_*_CHECKED keys.
	 */
	public static final String BACKUP_NOTIFY_CHECKED = "backup_notify_check";
	public static final String BACKUP_SCAN_IMAGE_TIME = "backup_scan_image_time";
	public static final String BACKUP_MUSIC_CHECKED = "backup_music_checked";
	public static final String BACKUP_IMAGE_CHECKED = "backup_image_checked";

	/**
	 * The five auto-sync action strings share one prefix and differ only in the verb before
	 * AutoSync.
	 */
	public static final String SCAN_AUTO_SYNC_ACTION = "com.cn21.ecloud.cloudbackup.api.ScanAutoSync";
	public static final String PAUSE_AUTO_SYNC_ACTION = "com.cn21.ecloud.cloudbackup.api.PauseAutoSync";
	public static final String RESUME_AUTO_SYNC_ACTION = "com.cn21.ecloud.cloudbackup.api.ResumeAutoSync";
	public static final String START_AUTO_SYNC_ACTION = "com.cn21.ecloud.cloudbackup.api.StartAutoSync";
	public static final String STOP_AUTO_SYNC_ACTION = "com.cn21.ecloud.cloudbackup.api.StopAutoSync";

	public static final String WIFICONSTRAIN_CHECKED = "wificonstrain_checked";
	public static final String STORAGERELEASE_CHECKED = "storagerelease_checked";
	public static final String REMEMBERUSR_CHECKED = "rememberusr_checked";
	public static final String POWERCONSTRAIN_CHECKED = "powerconstrain_checked";
	public static final String DEVICENAME_VALUE = "devicename_value";
	/**
	 * The only key here with a capital letter; string lookups are case-sensitive, so
	 * "versionname_value" would be a different key.
	 */
	public static final String VERSIONNAME_VALUE = "versionName_value";
	public static final String RESTOREMONTH_CHECKED = "restoremonth_checked";
	
	public static final String PREFERENCE_NAME = "com.cn21.ecloud.cloudbackup.api.config";
	
	public static final String ERROR_STATE = "error_state";
}
