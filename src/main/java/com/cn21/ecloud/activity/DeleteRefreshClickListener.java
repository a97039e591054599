/*
 * Debounced handler for an action-sheet item. It reaches the picture page through the options
 * listener that created it, and a tap removes the current file.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DeleteRefreshClickListener extends DebouncedClickListener {
    final PicOptionsClickListener optionsListener;

    DeleteRefreshClickListener(PicOptionsClickListener optionsListener) {
        this.optionsListener = optionsListener;
    }

    @Override
    public void onNoMultiClick(View view) {
        optionsListener.picPage.deleteCurrentFile();
    }
}
