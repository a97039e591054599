/*
 * Measures the upload button once after its first layout, stores two values on the activity, then
 * unregisters itself.
 */
package com.cn21.ecloud.corp.Activity;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cn21.base.util.common.Logger2;

class CorpMainUploadButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CorpMainActivity activity;

    CorpMainUploadButtonLayoutListener(CorpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
            // lastStartX gets the button's current Y, and lastStartY gets the Y just past its
            // bottom margin. For example, Y 900, height 100 and margin 30 give 1030.
            activity.lastStartX = activity.uploadButton.getY();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)activity.uploadButton.getLayoutParams();
            activity.lastStartY = activity.uploadButton.getY() + activity.uploadButton.getHeight() + params.bottomMargin;
        Logger2.v("UploadButtonAnimation", "mUploadBtnOriginalY-->" + activity.lastStartX +
            ", mUploadBtnTargetY-->" + activity.lastStartY);
            // API 16 added removeOnGlobalLayoutListener; older releases only have
            // removeGlobalOnLayoutListener.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            activity.uploadButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
           else
              activity.uploadButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
}
