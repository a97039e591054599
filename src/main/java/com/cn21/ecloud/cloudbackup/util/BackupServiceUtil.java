/*
 * Pauses or restarts automatic backup sync, depending on the backup settings and on whether
 * AutoSyncService is running. Both checks need the auto-backup and image-backup settings on.
 * Stopping only sends a broadcast when the service runs. Resuming turns the setting on and starts
 * a backup only when the service is not running.
 */
package com.cn21.ecloud.cloudbackup.util;

import android.content.Context;

import com.cn21.ecloud.cloudbackup.api.data.AppHelper;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.auto.AutoSyncService;

public class BackupServiceUtil {
    @Deprecated
    private static void stopAutosync(Context context) {
        boolean autoBack = Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting();
        boolean isRunning = AppHelper.isServiceRunning(context, AutoSyncService.class);

        if (autoBack && isRunning) {
            Settings.sendStopAutoSyncServiceBroadcast();
        }
    }

    @Deprecated
    private static void resumeAutoSync(Context context) {
        boolean autoBack = Settings.getAutoBackupSetting() && Settings.getAutoBackupImageSetting();
        boolean isRunning = AppHelper.isServiceRunning(context, AutoSyncService.class);

        if (autoBack && !isRunning) {
            Settings.changeAutoBackupSettingAndBackupImmediately(true);
        }
    }
}
