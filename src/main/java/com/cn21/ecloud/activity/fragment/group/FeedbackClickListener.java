/*
 * Opens the feedback page from the feedback button in GroupDynamicFragment's service error layout,
 * using the fragment's activity as context.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class FeedbackClickListener implements View.OnClickListener {
    final GroupDynamicFragment fragment;

    FeedbackClickListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openFeedback(fragment.mContext);
    }
}
