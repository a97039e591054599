/*
 * Runnable that the activity's handler runs after a page sends share options. It asks Glide to
 * fetch the share thumbnail from iconUrl as a bitmap and passes it to a ShareIconTarget, which
 * writes it back into this same share info.
 */
package com.cn21.ecloud.activity.webview;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConstants;

import com.bumptech.glide.Glide;

class IconLoadTask implements Runnable {

        /**
         * The target reads this back to replace the icon once loading finishes.
         */
        final WebViewYunYouActivity.ShareInfo2 shareInfo;

        IconLoadTask(WebViewYunYouActivity activity, WebViewYunYouActivity.ShareInfo2 sharedInfo) {
            this.shareInfo = sharedInfo;
        }

        @Override
        public void run() {
            // loads the thumbnail from iconUrl and replaces the default icon when ready
            int w = AppConstants.screenWidth / 4;
            // Both sides use screenWidth, so the request is square: a 1080-pixel-wide screen gives
            // 270 by 270.
            int h = AppConstants.screenWidth / 4;
            Glide.with(ApplicationEx.app)
                    .load(shareInfo.iconUrl)
                    .asBitmap()
                    .into(new ShareIconTarget(IconLoadTask.this, w, h));
        }
    }
