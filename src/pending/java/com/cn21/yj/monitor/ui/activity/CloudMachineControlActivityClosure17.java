package com.cn21.yj.monitor.ui.activity;

/**
 * Starts playback on the player when run.
 */
class CloudMachineControlActivityClosure17
  implements Runnable
{
  final CloudMachineControlActivity activity;

  CloudMachineControlActivityClosure17(CloudMachineControlActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.player.play();
  }
}
