/*
 * Opens the feedback screen with the fragment's context, then hides the fragment's error tip
 * header.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class ShareRefreshClickListener implements View.OnClickListener {
    final CorpShareFileFragment fragment;

    ShareRefreshClickListener(CorpShareFileFragment corpsharefilefragment) {
        fragment = corpsharefilefragment;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openFeedback(fragment.mContext);
        fragment.hideErrorTipHeader();
    }
}
