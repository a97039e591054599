/*
 * Toggles manual backup from its transfer-list row. It starts the backup when idle with files
 * pending or when paused, pauses it while backing up or waiting for Wi-Fi, and then leaves select
 * mode.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.cloudbackup.api.sync.manual.ManualBackupManager;
import com.cn21.ecloud.utils.UiUtils;

class ManualBackupClickListener implements View.OnClickListener {
    final TransferingListWorker.BackupTaskBinder holder;
    final ManualBackupManager backupManager;

    ManualBackupClickListener(TransferingListWorker.BackupTaskBinder holder, ManualBackupManager backupManager) {
        this.holder = holder;
        this.backupManager = backupManager;
    }

    @Override
    public void onClick(View v) {
        if (backupManager != null) {
            // 是否处于空闲状态
            if (backupManager.getStatus() == ManualBackupManager.ManualBackupStatus.MANUAL_IDLE) {
                // 判断有没有要备份的文件
                if (backupManager.getBackupingCount() > 0) {
                    backupManager.start();
                } else {
                    // Being idle with nothing pending means the manual backup has finished, so a
                    // toast is shown and nothing is started.
                    UiUtils.showToast(holder.worker.mContext, "手动备份已完成");
                }
            } else if (backupManager.getStatus() == ManualBackupManager.ManualBackupStatus.MANUAL_PAUSE) { // 是否暂停备份
                backupManager.start();
            } else if (backupManager.getStatus() == ManualBackupManager.ManualBackupStatus.MANUAL_BACKUPING || backupManager.getStatus() == ManualBackupManager.ManualBackupStatus.MANUAL_WAIT_WIFI) {
                backupManager.pause();
            }
        }
        // This runs on every click, including when backupManager is null or the status matched no
        // branch.
        holder.listener.setSelectMode(false);
    }
}
