package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

class BackupOrRestoreContactsActivity$2
  implements View.OnClickListener
{
  final BackupOrRestoreContactsActivity this$0;

  BackupOrRestoreContactsActivity$2(BackupOrRestoreContactsActivity activity)
  {
    this.this$0 = activity;
  }

  /**
   * Closes the confirmation dialog without starting a job. The null check lets a click on this
   * button do nothing when the dialog was never created.
   */
  public void onClick(View view)
  {
    if (this.this$0.confirmDialogOnce != null)
      this.this$0.confirmDialogOnce.dismiss();
  }
}
