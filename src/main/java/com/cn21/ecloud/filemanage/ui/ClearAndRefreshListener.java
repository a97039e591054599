/*
 * Click handler that opens the feedback page with the fragment's context, then hides the
 * fragment's error header.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class ClearAndRefreshListener implements View.OnClickListener {
    final PicFileFragment picFragment;

    ClearAndRefreshListener(PicFileFragment fragment) {
        picFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(picFragment.mContext);
        // The header is hidden after openFeedback returns.
        picFragment.hideErrorHeader();
    }
}
