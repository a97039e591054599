/*
 * Through the debounced onNoMultiClick hook, switches the fragment into edit mode and then
 * refreshes the header's selection display, in that order so the refresh runs after the mode
 * change.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ClearSelectionNoMultiClickListener extends DebouncedClickListener {
    final UnknownTimePhotoFragment.HeaderViewProvider adapter;

    ClearSelectionNoMultiClickListener(UnknownTimePhotoFragment.HeaderViewProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNoMultiClick(View view) {
        adapter.fragment.enterEditMode();
        adapter.updateSelectionState();
    }
}
