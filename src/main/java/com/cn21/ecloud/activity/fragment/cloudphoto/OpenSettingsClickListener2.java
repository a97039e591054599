/*
 * Opens the feedback screen via CommonUtils.openFeedback, using the unknown-time fragment's
 * activity.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class OpenSettingsClickListener2 implements View.OnClickListener {
    final UnknownTimePhotoFragment fragment;

    OpenSettingsClickListener2(UnknownTimePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(fragment.getActivity());
    }
}
