/*
 * Loads the album cover after the cover image's first layout pass, then unregisters itself so that
 * later layouts do not load it again. The version check picks the removal method that the running
 * Android release provides.
 */
package com.cn21.ecloud.activity;

import android.os.Build;
import android.view.ViewTreeObserver;

class AlbumSettingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AlbumSettingActivity activity;

    AlbumSettingLayoutListener(AlbumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.loadCoverImage();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.coverImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
