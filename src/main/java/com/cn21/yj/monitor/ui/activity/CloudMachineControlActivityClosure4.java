/*
 * Click handler for the standard-definition entry of the clarity popup, with definition value 1.
 * If standard is already selected, the popup just closes. Otherwise it ends any talk in progress,
 * passes the switching text to the activity, stores 1 in definition and sets both clarity labels
 * to standard. It then saves the standard preference for the device, asks the player to switch,
 * and reports statistics.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.StatEventUtils;
import com.cn21.yj.device.service.DeviceUtils;

class CloudMachineControlActivityClosure4
  implements View.OnClickListener
{
  final CloudMachineControlActivity activity;

  CloudMachineControlActivityClosure4(CloudMachineControlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.definition == 1)
    {
      this.activity.clarityPopup.dismiss();
      return;
    }
    if (this.activity.player.isSpeaking()) {
      this.activity.stopSpeak();
    }
    // Called after the talk check, so no speech is running when the stream begins to change.
    CloudMachineControlActivity.access$6200(this.activity, true);
    CloudMachineControlActivity.access$5900(this.activity, this.activity.getString(R.string.yj_monitor_definition_switching));
    this.activity.clarityPopup.dismiss();
    this.activity.definition = 1;
    this.activity.clarityText.setText(this.activity.context.getString(R.string.yj_monitor_definition_standard));
    this.activity.fullClarityText.setText(this.activity.context.getString(R.string.yj_monitor_definition_standard));
    DeviceUtils.setStandardDefinition(CloudMachineControlActivity.deviceInfo.deviceCode, true);
    // definition already holds 1 here, so the player receives the new value, and
    // setSwitching(true) has been called first.
    this.activity.player.setSwitching(true);
    this.activity.player.setDefinition(this.activity.definition);
    StatEventUtils.report("EH00004");
    EventTracker.onEvent("yj_device_control_definition");
  }
}
