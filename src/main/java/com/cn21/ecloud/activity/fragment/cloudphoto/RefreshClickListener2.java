/*
 * On a debounced click, removes the fragment's error header and does nothing more.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class RefreshClickListener2 extends DebouncedClickListener {
    final FamilyPictureFragment fragment;

    RefreshClickListener2(FamilyPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        fragment.removeErrorHeader();
    }
}
