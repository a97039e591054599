/*
 * UI-thread half of the recording-counter tick. It shows on the time counter the text that the
 * outer runnable stored in refreshText.
 */
package com.cn21.yj.monitor.ui.activity;

class CloudMachineControlActivityClosureUiUpdate
  implements Runnable
{
  final CloudMachineControlActivityClosure outer;

  CloudMachineControlActivityClosureUiUpdate(CloudMachineControlActivityClosure outer)
  {
    this.outer = outer;
  }

  @Override
  public void run()
  {
    this.outer.activity.timeCountText.setText(this.outer.activity.refreshText);
  }
}
