/*
 * Drives the card machine screen's connecting overlay from a progress task: each progress update
 * writes the label, and either cancellation or reaching 100 hides the overlay and rewinds its
 * animation.
 */
package com.cn21.yj.monitor.ui.activity;

import android.view.View;

import com.cn21.yj.monitor.task.ProgressTask;

class CardMachineControlActivityClosure9 extends ProgressTask {
    final /* synthetic */ CardMachineControlActivity activity;
    final /* synthetic */ String val$connectText;

    /**
     * maxRetry goes straight to ProgressTask; the activity and label prefix are kept for the UI
     * callbacks.
     */
    CardMachineControlActivityClosure9(CardMachineControlActivity cardMachineControlActivity, int maxRetry, String str) {
        super(maxRetry);
        this.activity = cardMachineControlActivity;
        this.val$connectText = str;
    }

    @Override
    protected void onCancelled(Void cancelVal) {
        this.activity.connectingView.setVisibility(View.GONE);
        this.activity.connectingAnim.stop();
        // Selecting frame 0 after stopping leaves the animation on its first frame.
        this.activity.connectingAnim.selectDrawable(0);
    }

    @Override
    protected void onProgressUpdate(Integer... progresses) {
        // Only the first progress value is read, so for progress 45 the label ends in "45%".
        this.activity.connectingText.setText(this.val$connectText + progresses[0] + "%");
        if (progresses[0] >= 100) {
            this.activity.connectingView.setVisibility(View.GONE);
            this.activity.connectingAnim.stop();
            this.activity.connectingAnim.selectDrawable(0);
        }
        // Once the player is running, the connect task is no longer needed
        if (this.activity.player != null && this.activity.player.isPlaying()) {
            // This runs on every update seen while the player is playing, not only the first.
            this.activity.connectTask.finish();
        }
    }
}
