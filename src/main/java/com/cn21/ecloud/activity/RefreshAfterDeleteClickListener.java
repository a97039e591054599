/*
 * Handles the delete item in the edit menu's action sheet. On a debounced tap it reaches the
 * picture page through the parent listener and removes the current file.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class RefreshAfterDeleteClickListener extends DebouncedClickListener {
    final PicEditClickListener parentListener;

    RefreshAfterDeleteClickListener(PicEditClickListener listener) {
        this.parentListener = listener;
    }

    @Override
    public void onNoMultiClick(View view) {
        parentListener.picPage.deleteCurrentFile();
    }
}
