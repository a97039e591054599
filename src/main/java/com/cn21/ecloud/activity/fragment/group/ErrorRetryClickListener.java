/*
 * Click handler for the group list's error tip: it opens the feedback page from the fragment's
 * context, then removes the error-tip header from the list.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class ErrorRetryClickListener implements View.OnClickListener {
    final GroupSpaceListFragmentV2 fragment;

    ErrorRetryClickListener(GroupSpaceListFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(fragment.mContext);
        // The header is removed on every click, so the tip does not stay above the list after the
        // user has chosen feedback.
        fragment.removeErrorTipHeader();
    }
}
