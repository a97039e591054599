/*
 * Works like the plain click version but through the debounced path: a tap reloads the photo list
 * with reloadList(true).
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class AlbumPicsShowSelectNoMultiClickListener extends DebouncedClickListener {

    final AlbumPicsActivity activity;

    AlbumPicsShowSelectNoMultiClickListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.reloadList(true);
    }
}
