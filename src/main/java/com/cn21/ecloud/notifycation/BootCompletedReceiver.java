/*
 * On device boot, writes the image auto-backup setting as true when both auto-backup settings are
 * on. It then either calls onLoginRequired or starts MediaStoreChangeService. isAccountLoggedIn
 * reads the auto-backup preference, so the service path is reached only when auto-backup is off.
 */
package com.cn21.ecloud.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.service.MediaStoreChangeService;
import com.cn21.ecloud.utils.AppPreferences;

public class BootCompletedReceiver extends BroadcastReceiver {
		
	private boolean isAccountLoggedIn(Context context){
		return AppPreferences.isAutoBackup(context);
	}
	
	private void onLoginRequired(Context context){
	}
	
	private void startMediaStoreService(Context context){
		Intent msServiceIntent = new Intent(context, MediaStoreChangeService.class);
		context.startService(msServiceIntent);		
	}
	
	/**
	 * True only when auto-backup is off, no password is stored and the unlogged
	 * backup-notification count is below 2; for example, a count of 2 returns false.
	 */
	private boolean shouldStartMediaService(Context context){
		return 
				!AppPreferences.isAutoBackup(context) &&
				TextUtils.isEmpty(AppPreferences.getPassword(context)) &&
				AppPreferences.getBackupNotifyForUnloginNum(context)<2;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
			Logger2.i("BootCompletedReceiver", "device boot completed!");
			
			if(Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting()){
				Settings.changeAutoBackupImageSetting(true);
			}
									
			if(isAccountLoggedIn(context)){
				onLoginRequired(context);
			}else if(shouldStartMediaService(context)){
				startMediaStoreService(context);
			}	
			
		}
	}
	
}
