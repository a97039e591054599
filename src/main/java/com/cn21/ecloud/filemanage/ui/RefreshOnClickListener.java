/*
 * Click handler whose only effect is hiding the fragment's error header; it makes no reload or
 * other request.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class RefreshOnClickListener implements View.OnClickListener {
    final PicFileFragment picFragment;

    RefreshOnClickListener(PicFileFragment fragment) {
        picFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        picFragment.hideErrorHeader();
    }
}
