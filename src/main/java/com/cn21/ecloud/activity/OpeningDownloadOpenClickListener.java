/*
 * Debouncing listener for the open control of the download screen; each accepted click calls the
 * activity's onOpenClick to open the document.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpeningDownloadOpenClickListener extends DebouncingOnClickListener {

    final OpeningDownloadActivity$$ViewInjector injector;
    final OpeningDownloadActivity activity;

    OpeningDownloadOpenClickListener(OpeningDownloadActivity$$ViewInjector injector, OpeningDownloadActivity activity) {
        this.injector = injector;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onOpenClick();
    }
}
