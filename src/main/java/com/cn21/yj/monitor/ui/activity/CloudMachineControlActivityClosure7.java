/*
 * Dialog click listener that closes the dialog, then opens the reset-camera tips screen. It passes
 * bind info for the current device with isReconnectCamera set, together with the static
 * deviceInfo.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.app.base.view.ConfirmDialog;
import com.cn21.yj.device.ui.activity.ResetCameraTipsActivity;
import com.cn21.yj.netconfig.model.DeviceBindInfo;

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
    DeviceBindInfo bindInfo = new DeviceBindInfo(CloudMachineControlActivity.deviceInfo.deviceCode);
    // Set before start, so the tips screen receives the flag already true.
    bindInfo.isReconnectCamera = true;
    ResetCameraTipsActivity.start(this.activity, bindInfo, CloudMachineControlActivity.deviceInfo);
  }
}
