/*
 * Click listener that dismisses the ConfirmDialog handed to it at construction and does nothing
 * else. It keeps the activity alongside the dialog.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.app.base.view.ConfirmDialog;

class CloudMachineControlActivityClosure14
  implements View.OnClickListener
{
  final CloudMachineControlActivity activity;
  final ConfirmDialog dialog;

  CloudMachineControlActivityClosure14(CloudMachineControlActivity activity, ConfirmDialog dialog)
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
