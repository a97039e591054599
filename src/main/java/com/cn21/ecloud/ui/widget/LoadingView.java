package com.cn21.ecloud.ui.widget;

import android.view.View;

/**
 * A loading area laid over a page: shown while the page's first data loads, closed (gone) after.
 */
public class LoadingView {
    private final View view;

    public LoadingView(View view) {
        this.view = view;
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void close() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
