/*
 * Click handler for the error tip header, shared by two fragments. It opens the feedback page and
 * then removes the tip header. The constructor sets exactly one of the two fields, and the list
 * fragment is checked first.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class ErrorTipClickListener implements View.OnClickListener {
    final GroupDynamicFragment fragment;
    final GroupSpaceListFragmentV2 listFragment;

    ErrorTipClickListener(GroupDynamicFragment fragment) {
        this.fragment = fragment;
        this.listFragment = null;
    }

    ErrorTipClickListener(GroupSpaceListFragmentV2 listFragment) {
        this.fragment = null;
        this.listFragment = listFragment;
    }

    @Override
    public void onClick(View v) {
        if (listFragment != null) {
            CommonUtils.openFeedback(listFragment.mContext);
            listFragment.removeErrorTipHeader();
            return;
        }
        // Reached only when the listener was built for GroupDynamicFragment.
        CommonUtils.openFeedback(fragment.mContext);
        fragment.removeErrorHeader();
    }
}
