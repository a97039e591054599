package com.cn21.ecloud.cloudbackup.ui;

import android.view.View;

class BackupOrRestoreContactsActivity$4
  implements View.OnClickListener
{
  final BackupOrRestoreContactsActivity this$0;

  BackupOrRestoreContactsActivity$4(BackupOrRestoreContactsActivity activity)
  {
    this.this$0 = activity;
  }

  /**
   * This is the same dismiss-only cancel path as the other cancel button. It is safe to click when
   * no dialog exists.
   */
  public void onClick(View view)
  {
    if (this.this$0.confirmDialogOnce != null)
      this.this$0.confirmDialogOnce.dismiss();
  }
}
