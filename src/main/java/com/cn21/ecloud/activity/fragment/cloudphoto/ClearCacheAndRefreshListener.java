/*
 * On click, opens the feedback screen from the fragment's activity and then hides the fragment's
 * error tip header, in that order.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class ClearCacheAndRefreshListener implements View.OnClickListener {
    final PersonalPhotoFragment personalFragment;

    ClearCacheAndRefreshListener(PersonalPhotoFragment fragment) {
        this.personalFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(this.personalFragment.getActivity());
        this.personalFragment.hideErrorTipHeader();
    }
}
