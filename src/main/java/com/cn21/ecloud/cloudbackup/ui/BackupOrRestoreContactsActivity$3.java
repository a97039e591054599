package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

import com.cn21.ecloud.cloudbackup.api.sync.job.RestoreContact;

class BackupOrRestoreContactsActivity$3
  implements View.OnClickListener
{
  final BackupOrRestoreContactsActivity this$0;

  BackupOrRestoreContactsActivity$3(BackupOrRestoreContactsActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    // Dismissed without a null check, so this listener assumes the confirmation dialog exists
    // whenever its button can be clicked.
    this.this$0.confirmDialogOnce.dismiss();
    // Mission type 1 marks a restore. Type 0 marks a backup, and the reported action below follows
    // the same split.
    this.this$0.missionType = 1;
    // A fresh restore job is built on every confirm, so a previous job object is never reused.
    this.this$0.mAbstractJob = new RestoreContact("通讯录");
    this.this$0.missionCompleted = false;
    this.this$0.firstEnter = false;
    BackupOrRestoreContactsActivity.LOGGER.debug("启动并连接SyncService， 恢复按钮");
    // The mission state above must be set before the sync task starts, since the task reads this
    // activity's fields.
    this.this$0.startSyncTask();
    this.this$0.reportAction(this.this$0.mAbstractJob, false);
  }
}
