/*
 * Click handler that opens the feedback screen from the photo fragment's host activity and changes
 * nothing else.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class OpenSettingsClickListener implements View.OnClickListener {
    final PersonalPhotoFragment personalFragment;

    OpenSettingsClickListener(PersonalPhotoFragment fragment) {
        this.personalFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(this.personalFragment.getActivity());
    }
}
