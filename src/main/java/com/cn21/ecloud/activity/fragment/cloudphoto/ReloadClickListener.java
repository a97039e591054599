/*
 * Click handler that reloads all photos in the personal photo fragment through a plain onClick
 * with no debounce base class.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final PersonalPhotoFragment personalFragment;

    ReloadClickListener(PersonalPhotoFragment fragment) {
        this.personalFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.personalFragment.reloadAllPhotos();
    }
}
