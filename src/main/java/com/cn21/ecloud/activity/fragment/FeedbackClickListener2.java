/*
 * Click handler that opens the app's feedback screen using the owning fragment's mContext, which
 * is only set once that fragment's view exists.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class FeedbackClickListener2 implements View.OnClickListener {

    final ShareFileReceivedFragment fragment;

    FeedbackClickListener2(ShareFileReceivedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(fragment.mContext);
    }
}
