package com.cn21.ecloud.corp.Activity;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cn21.base.util.common.Logger2;

/**
 * Same measurement as the corp main screen: target Y = Y + height + bottomMargin, e.g. 800 + 120 +
 * 40 = 960.
 */
class CorpCloudFileUploadButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CorpCloudFileActivity activity;

    CorpCloudFileUploadButtonLayoutListener(CorpCloudFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.mUploadBtnOriginalY = activity.mUploadBtn.getY();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)activity.mUploadBtn.getLayoutParams();
        activity.mUploadBtnTargetY = activity.mUploadBtn.getY() + activity.mUploadBtn.getHeight() + params.bottomMargin;
        Logger2.v("UploadButtonAnimation", "mUploadBtnOriginalY-->" + activity.mUploadBtnOriginalY +
                ", mUploadBtnTargetY-->" + activity.mUploadBtnTargetY);
        // The API 16 check picks the listener removal method that exists on the running platform.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            activity.mUploadBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            activity.mUploadBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
