/*
 * Cancels the given GroupDissolveTask when its dialog is cancelled; the task attaches this
 * listener to its loading dialog.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
  final GroupDissolveTask task;
  
  TaskCancelListener(GroupDissolveTask task) {
    this.task = task;
  }
  
  @Override
  public void onCancel(DialogInterface paramDialogInterface) {
    this.task.cancel();
  }
}
