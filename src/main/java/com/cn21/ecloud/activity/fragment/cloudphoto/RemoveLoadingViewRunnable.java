/*
 * Removes the loading view from its container once, using the fragment's animating flag as a guard
 * that is set after the first removal.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.CommonUtils;

class RemoveLoadingViewRunnable implements Runnable {
    final AnimationEndListener animationHolder;

    RemoveLoadingViewRunnable(AnimationEndListener listener) {
        this.animationHolder = listener;
    }

    @Override
    public void run() {
        try {
            if (!this.animationHolder.personalFragment.animating) {
                this.animationHolder.container.removeView(this.animationHolder.loadingView);
                this.animationHolder.personalFragment.animating = true;
            }
        } catch (Exception e) {
            Logger2.i("PersonalPhotoFragment", "移除下载动画出错");
            CommonUtils.logException(e);
        }
    }
}
