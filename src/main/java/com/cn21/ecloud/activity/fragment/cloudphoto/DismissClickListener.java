/*
 * Debounced click handler whose only action is calling dismiss on the personal photo fragment.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DismissClickListener extends DebouncedClickListener {
    final PersonalPhotoFragment personalFragment;

    DismissClickListener(PersonalPhotoFragment fragment) {
        super();
        this.personalFragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.personalFragment.dismiss();
    }
}
