/*
 * Debounced click handler that hides the more menu of the document download screen, whichever view
 * was clicked.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class OpeningDownloadBackClickListener extends DebouncedClickListener {
    final OpeningDownloadActivity activity;

    OpeningDownloadBackClickListener(OpeningDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View view) {
        activity.hideMoreMenu();
    }
}
