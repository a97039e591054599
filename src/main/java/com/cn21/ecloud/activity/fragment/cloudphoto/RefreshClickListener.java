/*
 * Click handler whose only effect is hiding the photo fragment's error tip header; it starts no
 * reload.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final PersonalPhotoFragment personalFragment;

    RefreshClickListener(PersonalPhotoFragment fragment) {
        this.personalFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.personalFragment.hideErrorTipHeader();
    }
}
