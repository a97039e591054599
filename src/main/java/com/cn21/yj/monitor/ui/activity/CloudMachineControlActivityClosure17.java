package com.cn21.yj.monitor.ui.activity;

/**
 * Takes the snapshot that a press soon after the play started deferred.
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
    this.activity.player.snapshot();
  }
}
