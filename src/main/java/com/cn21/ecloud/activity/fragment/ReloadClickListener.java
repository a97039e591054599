/*
 * Handles the refresh button on the network error layout. Unless a load is in progress, it marks
 * pageLoading, clears the error tag so the coming finish can hide the error, and reloads the page.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ReloadClickListener extends DebouncedClickListener {

    final MyPageFragment pageFragment;

    ReloadClickListener(MyPageFragment fragment) {
        pageFragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        Logger2.d("MyPageTab", "onClick");
        // pageLoading is cleared in MyPageWebViewClient.onPageFinished, so repeated taps during
        // one load are ignored.
        if(!pageFragment.pageLoading) {
            pageFragment.pageLoading = true;
            Logger2.d("MyPageTab", "onClick, reset Tag to null");
            pageFragment.mWebView.setTag(null);
            pageFragment.mWebView.reload();
        }
    }
}
