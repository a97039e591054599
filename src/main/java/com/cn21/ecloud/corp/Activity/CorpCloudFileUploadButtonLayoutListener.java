/*
 * Records the upload button's positions after its first layout, then unregisters itself so they
 * are measured once.
 */
package com.cn21.ecloud.corp.Activity;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cn21.base.util.common.Logger2;

class CorpCloudFileUploadButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CorpCloudFileActivity activity;

    CorpCloudFileUploadButtonLayoutListener(CorpCloudFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // uploadButtonY is the button's current Y. uploadButtonInitialY is the Y just past its
        // bottom margin; for example, Y 1000, height 120 and margin 40 give 1160.
        activity.uploadButtonY = activity.uploadButton.getY();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)activity.uploadButton.getLayoutParams();
        activity.uploadButtonInitialY = activity.uploadButton.getY() + activity.uploadButton.getHeight() + params.bottomMargin;
        Logger2.v("UploadButtonAnimation", "mUploadBtnOriginalY-->" + activity.uploadButtonY +
                ", mUploadBtnTargetY-->" + activity.uploadButtonInitialY);
        // removeOnGlobalLayoutListener exists from API 16; older releases only have
        // removeGlobalOnLayoutListener.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            activity.uploadButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            activity.uploadButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
