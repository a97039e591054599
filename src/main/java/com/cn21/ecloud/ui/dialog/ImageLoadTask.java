/*
 * Loads the share icon from its URL with Glide as a bitmap and hands it to a BitmapLoadTarget,
 * which sends the share. The fields only carry the dialog, share info, helper and Moments choice
 * through to that callback.
 */
package com.cn21.ecloud.ui.dialog;

import com.bumptech.glide.Glide;
import android.text.TextUtils;

import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.business.share.WeChatHelper;

class ImageLoadTask implements Runnable {

    final ShareUrlBottomDialog dialog;
    final ShareUrlBottomDialog.ShareInfo2 shareInfo;
    final WeChatHelper helper;
    final boolean toMoments;

    ImageLoadTask(ShareUrlBottomDialog dialog, ShareUrlBottomDialog.ShareInfo2 shareInfo, WeChatHelper helper, boolean toMoments) {
        this.dialog = dialog;
        this.shareInfo = shareInfo;
        this.helper = helper;
        this.toMoments = toMoments;
    }

    @Override
    public void run() {
        // With no icon URL the task returns here, so no share is sent and the listener is not
        // called.
        if (TextUtils.isEmpty(shareInfo.iconUrl)) {
            return;
        }
        // Each side of the target is a quarter of the screen width, e.g. 1080 px gives 270 x 270.
        int thumbSize = AppConstants.screenWidth;
        Glide.with(ApplicationEx.app)
                .load(shareInfo.iconUrl)
                .asBitmap()
                .into(new BitmapLoadTarget(this, thumbSize / 4, thumbSize / 4));
    }
}
