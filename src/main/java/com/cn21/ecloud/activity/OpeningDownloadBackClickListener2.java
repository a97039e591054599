/*
 * Behaves like OpeningDownloadBackClickListener: each accepted debounced click hides the download
 * screen's more menu.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class OpeningDownloadBackClickListener2 extends DebouncedClickListener {

    final OpeningDownloadActivity activity;

    OpeningDownloadBackClickListener2(OpeningDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View view) {
        activity.hideMoreMenu();
    }
}
