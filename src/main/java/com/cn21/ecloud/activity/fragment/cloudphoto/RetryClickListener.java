/*
 * Click handler that reloads all photos on the personal photo fragment, the same call
 * ReloadClickListener makes.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PersonalPhotoFragment personalFragment;

    RetryClickListener(PersonalPhotoFragment fragment) {
        this.personalFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.personalFragment.reloadAllPhotos();
    }
}
