package com.cn21.ijkplayer.demo;

import android.view.View;

import com.cn21.ijkplayer.demo.video.PlayerListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Player events of the demo screen: loading and buffering show the loading view with the
 * buffered percentage, an error shows the network error view, the end shows the replay button.
 */
class PlayerEventListener implements PlayerListener {
    static final int MEDIA_INFO_BUFFERING_START = 701;
    static final int MEDIA_INFO_BUFFERING_END = 702;

    private final IjkPlayerActivity activity;

    PlayerEventListener(IjkPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        activity.loadingView.setVisibility(View.GONE);
        activity.controlView.play();
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (what == MEDIA_INFO_BUFFERING_START) {
            activity.loadingView.setVisibility(View.VISIBLE);
        } else if (what == MEDIA_INFO_BUFFERING_END || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            activity.loadingView.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        activity.loadingProgress.setText(percent + "%");
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        activity.loadingView.setVisibility(View.GONE);
        activity.netErrorView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        activity.controlView.showReplay();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
    }
}
