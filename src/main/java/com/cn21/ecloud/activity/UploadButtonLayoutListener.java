/*
 * Records where the upload button sits once it has been laid out, logs both values and then
 * unregisters itself.
 */
package com.cn21.ecloud.activity;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cn21.base.util.common.Logger2;

class UploadButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AlbumPicsActivity activity;

    UploadButtonLayoutListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // initialX gets the button's current Y, and initialY is the Y just past the button's
        // bottom margin. For example, Y 800, height 120 and bottom margin 40 give initialY 960.
        activity.initialX = activity.uploadButton.getY();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.uploadButton.getLayoutParams();
        activity.initialY = activity.uploadButton.getY() + activity.uploadButton.getHeight() + params.bottomMargin;
        Logger2.v("UploadButtonAnimation", "mUploadBtnOriginalY-->" + activity.initialX + ", mUploadBtnTargetY-->" + activity.initialY);
        // Removing the listener makes this measurement happen only once. The version check chooses
        // the removal method that is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.uploadButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.uploadButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
