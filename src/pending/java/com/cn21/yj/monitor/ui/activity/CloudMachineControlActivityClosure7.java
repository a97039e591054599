package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.app.base.view.ConfirmDialog;
import com.cn21.yj.device.ui.activity.ResetCameraTipsActivity;

/**
 * Confirm button: closes the dialog and opens the reset tips screen for the current device.
 */
class CloudMachineControlActivityClosure7
  implements View.OnClickListener
{
  final CloudMachineControlActivity activity;
  final ConfirmDialog dialog;

  CloudMachineControlActivityClosure7(CloudMachineControlActivity activity, ConfirmDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    ResetCameraTipsActivity.start(this.activity, CloudMachineControlActivity.deviceInfo.deviceCode, "", true, CloudMachineControlActivity.deviceInfo);
  }
}
