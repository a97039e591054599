/*
 * Fetches the share icon at shareInfo.iconUrl as a bitmap through Glide with the application
 * context. It asks for a quarter of the screen width on both sides (a 1080-pixel-wide screen gives
 * 270 by 270) and hands the result to ShareIconTarget.
 */
package com.cn21.ecloud.activity;

import com.bumptech.glide.Glide;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;

class ShareIconLoader implements Runnable {
    final WebViewYunYouActivity activity;
    final WebViewYunYouActivity.ShareData shareInfo;

    ShareIconLoader(WebViewYunYouActivity activity, WebViewYunYouActivity.ShareData shareInfo) {
        this.activity = activity;
        this.shareInfo = shareInfo;
    }

    @Override
    public void run() {
        Glide.with(ApplicationEx.app)
                .load(shareInfo.iconUrl)
                .asBitmap()
                .into(new ShareIconTarget(this, AppConfig2.screenWidth / 4, AppConfig2.screenWidth / 4));
    }
}
