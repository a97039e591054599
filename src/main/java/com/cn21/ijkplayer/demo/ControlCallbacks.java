package com.cn21.ijkplayer.demo;

import android.view.View;

import com.cn21.ijkplayer.demo.video.VideoControlView;

/**
 * The control bar of the demo screen: back closes the screen, progress hides the loading view,
 * and the screen mode is the activity's orientation.
 */
class ControlCallbacks implements VideoControlView.ControlListener {
    private final IjkPlayerActivity activity;

    ControlCallbacks(IjkPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackRequested() {
        activity.finish();
    }

    @Override
    public void onPlaybackProgress() {
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public int getScreenMode() {
        return activity.getResources().getConfiguration().orientation;
    }
}
