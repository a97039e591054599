/*
 * Handles the refresh tip's button: it hides the tip first, then posts a refresh event tagged
 * "AlbumPics" that carries the tip's album id.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

import org.simple.eventbus.EventBus;

class RefreshClickListener extends DebouncedClickListener {

    final UploadRefreshTip tip;

    RefreshClickListener(UploadRefreshTip tip) {
        this.tip = tip;
    }

    @Override
    public void onNoMultiClick(View v) {
        tip.hideTip();
        EventBus.getDefault().post("refreshList:" + tip.albumId, "AlbumPics");
    }
}
