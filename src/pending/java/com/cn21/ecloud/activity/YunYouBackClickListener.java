/*
 * A click opens the activity's share options menu through showShareOptionsMenu.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class YunYouBackClickListener extends DebouncedClickListener {
    final WebViewYunYouActivity activity;

    YunYouBackClickListener(WebViewYunYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.showShareOptionsMenu();
    }
}
