/*
 * Opens the feedback screen for the fragment's activity, then removes the fragment's error header
 * so the bar is gone on return.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class ShowHelpAndCloseClickListener implements View.OnClickListener {
    final UnknownTimePhotoFragment fragment;

    ShowHelpAndCloseClickListener(UnknownTimePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(fragment.getActivity());
        fragment.removeErrorHeader();
    }
}
