/*
 * Click listener that opens the feedback screen through CommonUtils, passing the home file
 * fragment's stored mContext rather than its activity.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class FeedbackClickListener implements View.OnClickListener {
    final HomeCloudFileFragment fragment;

    FeedbackClickListener(HomeCloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(fragment.mContext);
    }
}
