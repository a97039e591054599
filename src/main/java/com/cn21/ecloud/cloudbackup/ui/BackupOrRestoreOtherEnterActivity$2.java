package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

class BackupOrRestoreOtherEnterActivity$2
  implements View.OnClickListener
{
  final BackupOrRestoreOtherEnterActivity this$0;

  BackupOrRestoreOtherEnterActivity$2(BackupOrRestoreOtherEnterActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    // Dismisses only, and tolerates a dialog that was never created.
    if (this.this$0.confirmDialogOnce != null)
      this.this$0.confirmDialogOnce.dismiss();
  }
}
