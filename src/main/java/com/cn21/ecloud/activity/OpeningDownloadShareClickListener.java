/*
 * Debouncing listener for the share control of the download screen; each accepted click calls the
 * activity's onShareClick to start sharing.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpeningDownloadShareClickListener extends DebouncingOnClickListener {

    final OpeningDownloadActivity$$ViewInjector injector;
    final OpeningDownloadActivity activity;

    OpeningDownloadShareClickListener(OpeningDownloadActivity$$ViewInjector injector, OpeningDownloadActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onShareClick();
    }
}
