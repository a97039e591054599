/*
 * Handles the player activity's delayed UI messages on the looper of the thread that created the
 * handler, mapping numeric codes to hide, refresh or buffering-check actions.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {
    final VideoPlayer2Activity activity;

    PlayerHandler(VideoPlayer2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int progress;
        switch (msg.what) {
            case 10:
                // Auto-hiding the controls is skipped while the user is seeking.
                if (!activity.seeking) {
                	activity.hideControls();
                }
                break;
            case 11:
                progress = activity.refreshProgress();
                if (activity.controlsVisible) {
                    // Reschedules itself to the next whole second while the controls are visible,
                    // e.g. a returned 2350 gives a 650 ms delay; once the controls are hidden the
                    // loop stops.
                    sendMessageDelayed(obtainMessage(11), 1000 - progress % 1000);
                }
                break;
            case 12:
            	activity.playerController.hideBrightnessControl();
                break;
            case 13:
            	activity.playerController.hideVolumeControl();
                break;
            case 18:
            	activity.playerController.hideSeekProgress();
                break;
            case 16:
            	activity.hideLockIcon();
                break;
            case 17:
            	activity.checkBuffering();
            	break;
            default:
                break;
        }
    }
}
