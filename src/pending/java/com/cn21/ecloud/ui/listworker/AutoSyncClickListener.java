/*
 * Handles a click on the auto-backup row in the transfer list by handing the manager to the
 * worker's handleAutoBackupState when one exists, then leaving select mode.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.cloudbackup.api.sync.autobackup.AutoSyncManagerV2;

class AutoSyncClickListener implements View.OnClickListener {
    final TransferingListWorker.BackupTaskBinder holder;
    final AutoSyncManagerV2 autoSyncManager;

    AutoSyncClickListener(TransferingListWorker.BackupTaskBinder holder, AutoSyncManagerV2 autoSyncManager) {
        this.holder = holder;
        this.autoSyncManager = autoSyncManager;
    }

    @Override
    public void onClick(View v) {
        if (autoSyncManager != null) {
            // A null manager skips state handling, but the row still leaves select mode below.
            holder.worker.handleAutoBackupState(autoSyncManager);
        }
        holder.listener.setSelectMode(false);
    }
}
