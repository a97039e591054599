/*
 * Debounced click handler that calls the home file fragment's refreshWithLoading, so the refresh
 * runs with its loading indicator.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class RefreshDebouncedListener2 extends DebouncedClickListener {
    final HomeCloudFileFragment fragment;

    RefreshDebouncedListener2(HomeCloudFileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View view) {
        fragment.refreshWithLoading();
    }
}
