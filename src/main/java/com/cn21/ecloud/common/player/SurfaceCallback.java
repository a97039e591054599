/*
 * Tracks the surface life cycle for VlcMediaPlayer: creation stores the new holder, creation and
 * change clear the destroyed flag, and destruction sets it, which isSurfaceDestroyed then reports.
 */
package com.cn21.ecloud.common.player;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final VlcMediaPlayer owner;
    SurfaceCallback(VlcMediaPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        owner.surfaceDestroyed = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        owner.mSurfaceHolder = holder;
        owner.surfaceDestroyed = false;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        owner.surfaceDestroyed = true;
    }
}
