/*
 * Debounced click handler, run through onNoMultiClick, that asks the picture page to download the
 * picture now shown.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DownloadClickListener extends DebouncedClickListener {
    final DisplayMyPic picPage;

    DownloadClickListener(DisplayMyPic picPage) {
        this.picPage = picPage;
    }

    @Override
    public void onNoMultiClick(View view) {
        picPage.downloadCurrent();
    }
}
