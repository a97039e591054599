/*
 * On any click of its view, asks the given CloudFileFragment to remove its error tip header.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class CloudFileClickListener implements View.OnClickListener {
    final CloudFileFragment fragment;

    CloudFileClickListener(final CloudFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.removeErrorTipHeader();
    }
}
