package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

class BackupOrRestoreOtherEnterActivity$1
  implements View.OnClickListener
{
  final BackupOrRestoreOtherEnterActivity this$0;

  BackupOrRestoreOtherEnterActivity$1(BackupOrRestoreOtherEnterActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    this.this$0.confirmDialogOnce.dismiss();
    // Mission type 0 is a backup. The job object is not replaced here, so the existing
    // mAbstractJob, built elsewhere, is backed up.
    this.this$0.missionType = 0;
    this.this$0.missionCompleted = false;
    BackupOrRestoreOtherEnterActivity.LOGGER.debug("启动并连接SyncService, 备份按钮");
    this.this$0.firstEnter = false;
    this.this$0.startSyncTask();
    // The second argument is true for backup and false for restore.
    this.this$0.reportAction(this.this$0.mAbstractJob, true);
  }
}
