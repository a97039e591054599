/*
 * Confirm callback for the mobile-data warning: it resumes the player through the activity held by
 * the receiver that paused it.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;

class ResumePlayClickListener implements View.OnClickListener {
    
    final NetworkChangeReceiver receiver;

    ResumePlayClickListener(NetworkChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View v) {
        receiver.activity.resumePlayer();
    }
}
