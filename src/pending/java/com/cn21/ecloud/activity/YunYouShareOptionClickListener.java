/*
 * Dispatches a tap in the share menu to the matching share call on the activity. It first records
 * the chosen channel in lastUrl, so ShareResultReceiver2 can report it as the shareType.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class YunYouShareOptionClickListener extends DebouncedClickListener {
    final WebViewYunYouActivity activity;

    YunYouShareOptionClickListener(WebViewYunYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            // The wx and yx pairs differ only in the boolean passed to the share call, which is
            // true for the _tl variants.
            case R.id.wx:
                activity.lastUrl = "WechatShare";
                activity.shareToWeixin(false);
                break;
            case R.id.wx_tl:
                activity.lastUrl = "WechatTLShare";
                activity.shareToWeixin(true);
                break;
            case R.id.sina_weibo:
                // Only this branch dismisses and clears the menu window before sharing; the null
                // check skips the dismiss when the window is already gone.
                if (activity.shareMenuWindow != null) {
                    activity.shareMenuWindow.dismiss();
                    activity.shareMenuWindow = null;
                }
                activity.lastUrl = "SinaWeibo";
                activity.shareWithHelper();
                break;
            case R.id.yx:
                activity.lastUrl = "YixinShare";
                activity.shareToYixin(false);
                break;
            case R.id.yx_tl:
                activity.lastUrl = "YixinTLShare";
                activity.shareToYixin(true);
                break;
            default:
                break;
        }
    }
}
