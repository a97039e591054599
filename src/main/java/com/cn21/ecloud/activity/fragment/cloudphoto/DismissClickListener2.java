/*
 * Leaves edit mode on the unknown-time photo fragment when clicked, reaching it through the header
 * view provider.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final UnknownTimePhotoFragment.HeaderViewProvider adapter;

    DismissClickListener2(UnknownTimePhotoFragment.HeaderViewProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.exitEditMode();
    }
}
