/*
 * Posted by FadeOutLayoutListener once the download fade-out ends. While the fragment's animating
 * flag is false, it removes the animation view from its parent layout and then sets that flag.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.CommonUtils;

class RemoveDownloadAnimRunnable implements Runnable {
    final FadeOutLayoutListener listener;

    RemoveDownloadAnimRunnable(FadeOutLayoutListener fadeOutLayoutListener) {
        listener = fadeOutLayoutListener;
    }

    @Override
    public void run() {
        try {
            // When animating is already true, the view is left in place.
            if (!listener.picFragment.animating) {
                listener.parentLayout.removeView(listener.downloadAnimView);
                listener.picFragment.animating = true;
            }
        } catch (Exception e) {
            Logger2.i("PicFileFragment", "移除下载动画出错");
            CommonUtils.logException(e);
        }
    }
}
