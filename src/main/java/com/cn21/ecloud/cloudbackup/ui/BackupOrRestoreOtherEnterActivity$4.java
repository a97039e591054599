package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

class BackupOrRestoreOtherEnterActivity$4
  implements View.OnClickListener
{
  final BackupOrRestoreOtherEnterActivity this$0;

  BackupOrRestoreOtherEnterActivity$4(BackupOrRestoreOtherEnterActivity activity)
  {
    this.this$0 = activity;
  }

  public void onClick(View view)
  {
    // This listener only closes the dialog, with no job or state change.
    if (this.this$0.confirmDialogOnce != null)
      this.this$0.confirmDialogOnce.dismiss();
  }
}
