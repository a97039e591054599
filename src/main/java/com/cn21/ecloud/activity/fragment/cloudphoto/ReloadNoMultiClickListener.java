/*
 * Same reload of all photos as ReloadClickListener, but delivered through DebouncedClickListener's
 * onNoMultiClick hook rather than a plain onClick.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ReloadNoMultiClickListener extends DebouncedClickListener {
    final PersonalPhotoFragment personalFragment;

    ReloadNoMultiClickListener(PersonalPhotoFragment fragment) {
        super();
        this.personalFragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.personalFragment.reloadAllPhotos();
    }
}
