/*
 * Timer tick for the recording counter. It copies the recorder's text into the activity's shared
 * refreshText field, hands the display work to the UI thread, then reposts the activity's
 * recordTimerTask.
 */
package com.cn21.yj.monitor.ui.activity;

class CloudMachineControlActivityClosure
  implements Runnable
{
  final CloudMachineControlActivity activity;

  CloudMachineControlActivityClosure(CloudMachineControlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.refreshText = this.activity.videoRecorder.getText();
    // The UI runnable reads refreshText when it runs, not when it is posted, so it always shows
    // the most recently stored value.
    this.activity.runOnUiThread(new CloudMachineControlActivityClosureUiUpdate(this));
    // schedule the next refresh in one second
    this.activity.handler.postDelayed(this.activity.recordTimerTask, 1000L);
  }
}
