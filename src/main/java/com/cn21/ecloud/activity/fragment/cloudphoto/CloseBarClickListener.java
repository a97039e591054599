/*
 * Asks the unknown-time photo fragment to remove its error header when the bar's close control is
 * clicked.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

class CloseBarClickListener implements View.OnClickListener {
    final UnknownTimePhotoFragment fragment;

    CloseBarClickListener(UnknownTimePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.removeErrorHeader();
    }
}
