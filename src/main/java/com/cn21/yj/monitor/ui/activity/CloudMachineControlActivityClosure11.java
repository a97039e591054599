/*
 * Result callback for player control commands that shows one of two fixed toasts for the reported
 * outcome.
 */
package com.cn21.yj.monitor.ui.activity;

import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.monitor.logic.CameraPlayer;

class CloudMachineControlActivityClosure11
  implements CameraPlayer.ControlCallback
{
  final CloudMachineControlActivity activity;

  CloudMachineControlActivityClosure11(CloudMachineControlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(boolean success)
  {
    // Only one toast appears per result, because the early return keeps the failure toast from
    // following the success one.
    if (success)
    {
      ToastUtils.show(this.activity.context, "操作成功");
      return;
    }
    ToastUtils.show(this.activity.context, "操作失败");
  }
}
