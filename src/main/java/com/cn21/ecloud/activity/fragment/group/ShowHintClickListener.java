/*
 * Click handler that opens the feedback page from the fragment's context and leaves the list
 * untouched.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class ShowHintClickListener implements View.OnClickListener {
    final GroupSpaceListFragmentV2 fragment;

    ShowHintClickListener(GroupSpaceListFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(fragment.mContext);
    }
}
