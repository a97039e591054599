/*
 * Runnable that turns the activity's snapshot switch back on, so the switch accepts presses again
 * once this runs.
 */
package com.cn21.yj.monitor.ui.activity;

class CloudMachineControlActivityClosure10
  implements Runnable
{
  final CloudMachineControlActivity activity;

  CloudMachineControlActivityClosure10(CloudMachineControlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.snapSwitch.setEnabled(true);
  }
}
