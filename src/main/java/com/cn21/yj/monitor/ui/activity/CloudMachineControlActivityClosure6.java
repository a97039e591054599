/*
 * Progress task that drives the connecting overlay. Each update writes the base text followed by
 * the percent. At 100 percent, or on cancel, it hides the overlay, stops the animation and rewinds
 * it to its first frame.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.monitor.task.ProgressTask;

class CloudMachineControlActivityClosure6
  extends ProgressTask
{
  final CloudMachineControlActivity activity;
  final String basicString;

  CloudMachineControlActivityClosure6(CloudMachineControlActivity activity, int total, String basicString)
  {
    super(total);
    this.activity = activity;
    this.basicString = basicString;
  }

  protected void onCancelled(Void result)
  {
    this.activity.connectingView.setVisibility(View.GONE);
    this.activity.connectingAnim.stop();
    this.activity.connectingAnim.selectDrawable(0);
  }

  protected void onProgressUpdate(Integer... values)
  {
    // For example, an update of 45 shows basicString followed by 45%.
    this.activity.connectingText.setText(this.basicString + values[0] + "%");
    // Any value below 100 leaves the overlay visible.
    if (values[0].intValue() >= 100)
    {
      this.activity.connectingView.setVisibility(View.GONE);
      this.activity.connectingAnim.stop();
      this.activity.connectingAnim.selectDrawable(0);
    }
    // Every update that finds a non-null, connected player calls complete() on the activity's
    // progressTask.
    if ((this.activity.player != null) && (this.activity.player.isConnected())) {
      this.activity.progressTask.complete();
    }
  }
}
