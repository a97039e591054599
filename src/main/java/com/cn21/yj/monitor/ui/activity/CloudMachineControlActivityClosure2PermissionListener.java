/*
 * Result of the microphone permission request made on a talk press. A grant sets the activity's
 * reserved flag so later presses skip the request, then starts talking at once. A denial shows an
 * authorization-failed toast and leaves the flag unset.
 */
package com.cn21.yj.monitor.ui.activity;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.PermissionUtils;
import com.cn21.yj.app.base.view.ToastUtils;

class CloudMachineControlActivityClosure2PermissionListener
  extends PermissionUtils.PermissionCallback
{
  final CloudMachineControlActivityClosure2 outer;

  CloudMachineControlActivityClosure2PermissionListener(CloudMachineControlActivityClosure2 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onGranted()
  {
    this.outer.activity.reserved = true;
    this.outer.activity.startSpeak();
  }

  @Override
  public void onDenied()
  {
    ToastUtils.show(this.outer.activity.context, this.outer.activity.getString(R.string.yj_monitor_authorization_failed));
  }
}
