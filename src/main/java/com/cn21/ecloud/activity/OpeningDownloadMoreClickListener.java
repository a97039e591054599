/*
 * Debouncing listener for the more control of the download screen; each accepted click calls the
 * activity's onMoreClick to open the menu.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpeningDownloadMoreClickListener extends DebouncingOnClickListener {

    final OpeningDownloadActivity$$ViewInjector injector;
    final OpeningDownloadActivity activity;

    OpeningDownloadMoreClickListener(OpeningDownloadActivity$$ViewInjector injector, OpeningDownloadActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onMoreClick();
    }
}
