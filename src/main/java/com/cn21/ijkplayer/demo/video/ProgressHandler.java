package com.cn21.ijkplayer.demo.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The control bar's clock: message 1 refreshes the play position and comes again after a second;
 * message 2 hides the controls.
 */
class ProgressHandler extends Handler {
    static final int MSG_UPDATE_PROGRESS = 1;
    static final int MSG_HIDE_CONTROLS = 2;
    static final long UPDATE_INTERVAL_MS = 1000L;

    private final VideoControlView view;

    ProgressHandler(VideoControlView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_UPDATE_PROGRESS) {
            view.updateProgress();
            removeMessages(MSG_UPDATE_PROGRESS);
            sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, UPDATE_INTERVAL_MS);
        } else if (msg.what == MSG_HIDE_CONTROLS) {
            view.hideControls();
        }
    }
}
