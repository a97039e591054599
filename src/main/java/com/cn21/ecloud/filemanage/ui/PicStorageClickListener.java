/*
 * Click handler that opens the feedback page with the fragment's context and does nothing else;
 * ClearAndRefreshListener also hides the error header.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class PicStorageClickListener implements View.OnClickListener {
    final PicFileFragment picFragment;

    PicStorageClickListener(PicFileFragment fragment) {
        picFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(picFragment.mContext);
    }
}
