package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

class BackupOrRestoreOtherEnterActivity$3
  implements View.OnClickListener
{
  final BackupOrRestoreOtherEnterActivity this$0;

  BackupOrRestoreOtherEnterActivity$3(BackupOrRestoreOtherEnterActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    // Unlike the cancel listeners, this dismiss has no null check, so the dialog is assumed to be
    // showing.
    this.this$0.confirmDialogOnce.dismiss();
    // Mission type 1 is a restore, run on the mAbstractJob that already exists, which this
    // listener does not create.
    this.this$0.missionType = 1;
    this.this$0.missionCompleted = false;
    this.this$0.firstEnter = false;
    BackupOrRestoreOtherEnterActivity.LOGGER.debug("启动并连接SyncService， 恢复按钮");
    this.this$0.startSyncTask();
    this.this$0.reportAction(this.this$0.mAbstractJob, false);
  }
}
