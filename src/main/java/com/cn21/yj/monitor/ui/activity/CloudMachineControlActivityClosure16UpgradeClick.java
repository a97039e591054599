/*
 * Positive-button listener for the upgrade dialog. It closes the dialog, then launches the
 * firmware upgrade screen for the current device, passing the device code and firmware version
 * type read from the static deviceInfo.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.app.base.view.ConfirmDialog;
import com.cn21.yj.device.ui.activity.FirmwareUpgradeActivity;

class CloudMachineControlActivityClosure16UpgradeClick
  implements View.OnClickListener
{
  final CloudMachineControlActivityClosure16 outer;
  final ConfirmDialog dialog;

  CloudMachineControlActivityClosure16UpgradeClick(CloudMachineControlActivityClosure16 outer, ConfirmDialog dialog)
  {
    this.outer = outer;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    FirmwareUpgradeActivity.start(this.outer.activity.context, CloudMachineControlActivity.deviceInfo.deviceCode, CloudMachineControlActivity.deviceInfo.fwverType);
  }
}
