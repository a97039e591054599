/*
 * Click handler built on DebouncedClickListener whose onNoMultiClick hook simply dismisses the
 * unknown-time photo fragment.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class CancelClickListener extends DebouncedClickListener {
    final UnknownTimePhotoFragment fragment;

    CancelClickListener(UnknownTimePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View view) {
        fragment.dismiss();
    }
}
