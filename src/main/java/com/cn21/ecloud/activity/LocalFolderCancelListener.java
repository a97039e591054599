/*
 * Dialog cancel listener that calls cancel on the LocalFolderLoadTask2 that owns the loading
 * dialog.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class LocalFolderCancelListener
  implements DialogInterface.OnCancelListener
{
  final LocalFolderLoadTask2 task;

  LocalFolderCancelListener(LocalFolderLoadTask2 paramLocalFolderLoadTask2)
  {
    this.task = paramLocalFolderLoadTask2;
  }

  public void onCancel(DialogInterface paramDialogInterface)
  {
    this.task.cancel();
  }
}
