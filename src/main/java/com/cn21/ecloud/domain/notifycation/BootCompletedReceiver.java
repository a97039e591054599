/*
 * Reacts to the device boot broadcast. When both auto-backup and image backup are on, it first
 * re-applies the image auto-backup switch. It then takes the logged-in path, or starts
 * MediaStoreChangeService when no user is logged in and shouldAutoBackup agrees.
 */
package com.cn21.ecloud.domain.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cn21.ecloud.service.MediaStoreChangeService;
import com.cn21.ecloud.utils.AccountUtils;

import com.cn21.base.util.common.Logger2;

/**
 * 接口功能: 手机开机后拉起来的服务
 **/
public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Logger2.info("BootCompletedReceiver", "device boot completed!");

            // 自动备份已开启时，重新写入相册自动备份设置
            if (com.cn21.ecloud.cloudbackup.api.setting.Settings.getAutoBackupSetting()) {
                boolean oldBackup = com.cn21.ecloud.cloudbackup.api.setting.Settings.getAutoBackupImageSetting();
                if (oldBackup) {
                    com.cn21.ecloud.cloudbackup.api.setting.Settings.changeAutoBackupImageSetting(true);
                }
            }

            if (isUserLoggedIn(context)) {
                handleBootCompleted(context);
            } else if (shouldAutoBackup(context)) {
                startMediaStoreService(context);
            }
        }
    }

    /**
     * Any exception thrown while starting the service is printed and swallowed, so a refused start
     * does not escape onReceive.
     */
    private void startMediaStoreService(Context context) {
        try {
            Intent intent = new Intent(context, MediaStoreChangeService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isUserLoggedIn(Context context) {
        return AccountUtils.isUserLoggedIn(context);
    }

    private void handleBootCompleted(Context context) {
    }

    /**
     * Returns true only when no user is logged in, no last-used account is recorded (null or
     * empty), and the stored login type is below 2. For example, a login type of 2 or more returns
     * false even when no account is on record.
     */
    private boolean shouldAutoBackup(Context context) {
        if (AccountUtils.isUserLoggedIn(context)) {
            return false;
        }

        String lastUsedAccount = AccountUtils.getLastUsedAccount(context);
        if (!TextUtils.isEmpty(lastUsedAccount)) {
            return false;
        }

        return AccountUtils.getLoginType(context) < 2;
    }
}
