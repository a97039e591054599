/*
 * Removes the loading view from its container once, guarded by the fragment's animating flag,
 * which it sets after the first removal. Any exception is logged instead of thrown.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.base.util.common.Logger2;

class RemoveLoadingViewRunnable2 implements Runnable {
    final RemoveLoadingAnimationListener animationListener;

    RemoveLoadingViewRunnable2(RemoveLoadingAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void run() {
        // A failure here is logged and swallowed, so it never reaches the Handler's message loop.
        try {
            // the loading view is removed only once
            if (!animationListener.fragment.animating) {
                animationListener.container.removeView(animationListener.loadingView);
                animationListener.fragment.animating = true;
            }
        } catch (Exception e) {
            Logger2.i("UnknownTimePhotoFragment", "移除下载动画出错");
            CommonUtils.logException(e);
        }
    }
}
