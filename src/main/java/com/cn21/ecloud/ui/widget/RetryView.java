package com.cn21.ecloud.ui.widget;

import android.app.Activity;
import android.view.View;

/**
 * The "load failed, retry" area of an album page: a layout of the page shown or hidden as a
 * whole. The album id is kept for the page's retry action.
 */
public class RetryView {
    private final Activity activity;
    private final View layout;
    private final long albumId;

    public RetryView(Activity activity, View layout, long albumId) {
        this.activity = activity;
        this.layout = layout;
        this.albumId = albumId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void show() {
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
