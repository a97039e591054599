/*
 * Dismiss listener that starts a firmware check on the activity as soon as the dialog it is
 * attached to closes.
 */
package com.cn21.yj.monitor.ui.activity;

import android.content.DialogInterface;

class CloudMachineControlActivityClosure15
  implements DialogInterface.OnDismissListener
{
  final CloudMachineControlActivity activity;

  CloudMachineControlActivityClosure15(CloudMachineControlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    this.activity.checkFirmware();
  }
}
