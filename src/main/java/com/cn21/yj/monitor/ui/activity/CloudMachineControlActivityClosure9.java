/*
 * Runnable that asks the activity to scroll the video view back to center whenever it is run or
 * posted.
 */
package com.cn21.yj.monitor.ui.activity;

class CloudMachineControlActivityClosure9
  implements Runnable
{
  final CloudMachineControlActivity activity;

  CloudMachineControlActivityClosure9(CloudMachineControlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.scrollVideoToCenter();
  }
}
