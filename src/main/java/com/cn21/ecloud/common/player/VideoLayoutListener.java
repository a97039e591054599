/*
 * Reacts to a new native video layout by recording the frame size, fitting the surface view to the
 * screen through setSize, and then scheduling any deferred pause.
 */
package com.cn21.ecloud.common.player;

import org.videolan.libvlc.IVLCVout;

class VideoLayoutListener implements IVLCVout.OnNewVideoLayoutListener {
    final VlcMediaPlayer owner;

    VideoLayoutListener(VlcMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        owner.mVideoWidth = width;
        owner.mVideoHeight = height;
        owner.setSize(width, height);
        owner.pauseIfNeededAfterLoad();
    }
}
