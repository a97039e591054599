/*
 * Negative-button listener for the upgrade dialog. It only dismisses the dialog, so declining
 * starts no upgrade and keeps the user on the current screen.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.app.base.view.ConfirmDialog;

class CloudMachineControlActivityClosure16CancelClick
  implements View.OnClickListener
{
  final CloudMachineControlActivityClosure16 outer;
  final ConfirmDialog dialog;

  CloudMachineControlActivityClosure16CancelClick(CloudMachineControlActivityClosure16 outer, ConfirmDialog dialog)
  {
    this.outer = outer;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
