/*
 * One-shot layout listener that measures the upload button once it is laid out. It stores the
 * button's resting Y as uploadButtonTargetY and a position below it as uploadButtonStartY, then
 * unregisters itself so later layouts leave both values alone.
 */
package com.cn21.ecloud.activity;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cn21.base.util.common.Logger2;

class GroupFileAndDynamicUploadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupFileAndDynamicActivity activity;

    GroupFileAndDynamicUploadLayoutListener(GroupFileAndDynamicActivity groupFileAndDynamicActivity) {
        this.activity = groupFileAndDynamicActivity;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.uploadButtonTargetY = this.activity.uploadButton.getY();
        // The button's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.activity.uploadButton.getLayoutParams();
        // The start Y sits one button height plus the bottom margin below the resting Y: Y 1000,
        // height 120 and margin 40 give 1160.
        this.activity.uploadButtonStartY = this.activity.uploadButton.getY() + ((float) this.activity.uploadButton.getHeight()) + ((float) marginLayoutParams.bottomMargin);
        Logger2.v("UploadButtonAnimation", "mUploadBtnOriginalY-->" + this.activity.uploadButtonTargetY + ", mUploadBtnTargetY-->" + this.activity.uploadButtonStartY);
        // removeOnGlobalLayoutListener exists only from API 16, so older releases need the
        // deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            this.activity.uploadButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.activity.uploadButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
