/*
 * Dialog button listener that only dismisses the ConfirmDialog it was given and leaves the
 * activity as it is. It keeps the activity alongside the dialog.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.app.base.view.ConfirmDialog;

class CloudMachineControlActivityClosure8
  implements View.OnClickListener
{
  final CloudMachineControlActivity activity;
  final ConfirmDialog dialog;

  CloudMachineControlActivityClosure8(CloudMachineControlActivity activity, ConfirmDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
