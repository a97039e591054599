/*
 * Firmware-check listener that reacts only to an available upgrade. The latest-version, error,
 * failure and status callbacks do nothing. When an upgrade is available, it records the device
 * code as false in MainActivity.shownDeviceCodes and shows a confirm dialog. The dialog's positive
 * button opens the firmware upgrade screen and its negative button only closes the dialog.
 */
package com.cn21.yj.monitor.ui.activity;

import com.cn21.yj.R;
import com.cn21.yj.app.base.view.ConfirmDialog;
import com.cn21.yj.device.logic.FirmwareChecker;
import com.cn21.yj.device.ui.activity.MainActivity;

class CloudMachineControlActivityClosure16
  implements FirmwareChecker.DeviceStatusListener
{
  final CloudMachineControlActivity activity;

  CloudMachineControlActivityClosure16(CloudMachineControlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onLatestVersion()
  {
  }

  @Override
  public void onError(int code, String message)
  {
  }

  @Override
  public void onFailure(String message)
  {
  }

  @Override
  public void onUpgradeAvailable(String first, String second)
  {
    // Skipped while the activity is finishing, because showing a dialog on a finishing activity
    // can fail. In that case the shownDeviceCodes entry is also left untouched.
    if (!this.activity.isFinishing())
    {
      // The entry is written before the dialog appears, whichever button is pressed later.
      MainActivity.shownDeviceCodes.put(CloudMachineControlActivity.deviceInfo.deviceCode, false);
      ConfirmDialog dialog = new ConfirmDialog(this.activity.context);
      dialog.setContent(null, this.activity.getString(R.string.yj_machine_control_upgrade_tip_title), this.activity.getString(R.string.yj_machine_control_upgrade_tip_content));
      dialog.setPositiveButton(this.activity.getString(R.string.yj_machine_control_upgrade_tip_positive), new CloudMachineControlActivityClosure16UpgradeClick(this, dialog));
      dialog.setNegativeButton(this.activity.getString(R.string.yj_machine_control_upgrade_tip_nagetive), new CloudMachineControlActivityClosure16CancelClick(this, dialog));
      dialog.show();
    }
  }

  @Override
  public void onUpgradeStatus(String message)
  {
  }
}
