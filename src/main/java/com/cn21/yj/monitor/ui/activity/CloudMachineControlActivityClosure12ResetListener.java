/*
 * Reports the outcome of a device reset command as a toast on the outer click handler's activity.
 */
package com.cn21.yj.monitor.ui.activity;

import android.text.TextUtils;

import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.device.logic.DeviceCallbackHolder;

class CloudMachineControlActivityClosure12ResetListener
  implements DeviceCallbackHolder.CommandListener
{
  final CloudMachineControlActivityClosure12 outer;

  CloudMachineControlActivityClosure12ResetListener(CloudMachineControlActivityClosure12 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onSuccess()
  {
    ToastUtils.show(this.outer.activity.context, "操作成功");
  }

  @Override
  public void onFailure(String message)
  {
    // A null or empty failure message falls back to the generic failure text, so the toast is
    // never blank.
    String text = TextUtils.isEmpty(message) ? "操作失败" : message;
    ToastUtils.show(this.outer.activity.context, text);
  }
}
