/*
 * Click handler for the device control buttons. The reset button is checked first and goes through
 * callbackHolder with the device code, without any player check, so it works when the stream is
 * not connected. The preset and OSD buttons need a non-null, connected player, and show a failure
 * toast when it is missing. Any other id with a connected player does nothing.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.app.base.view.ToastUtils;

class CloudMachineControlActivityClosure12
  implements View.OnClickListener
{
  final CloudMachineControlActivity activity;

  CloudMachineControlActivityClosure12(CloudMachineControlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id == R.id.reset)
    {
      this.activity.callbackHolder.reset(CloudMachineControlActivity.deviceInfo.deviceCode, new CloudMachineControlActivityClosure12ResetListener(this));
      return;
    }
    if ((this.activity.player != null) && (this.activity.player.isConnected()))
    {
      if (id == R.id.set_preset)
      {
        // Both set and go use preset slot 1. Their results arrive through the activity's
        // controlCallback.
        this.activity.player.setPreset(1, this.activity.controlCallback);
        return;
      }
      if (id == R.id.go_preset)
      {
        this.activity.player.goToPreset(1, this.activity.controlCallback);
        return;
      }
      if (id == R.id.set_osd)
      {
        this.activity.player.setOsd("设置OSD成功", this.activity.controlCallback);
        return;
      }
    }
    else
    {
      ToastUtils.show(this.activity.context, this.activity.getString(R.string.yj_monitor_operate_failed));
    }
  }
}
