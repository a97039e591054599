/*
 * Debounced click handler that reads the id of the picture page's current file on each tap, so
 * currentFile must be set.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class RecordIdClickListener extends DebouncedClickListener {
    final DisplayMyPic picPage;

    RecordIdClickListener(DisplayMyPic picPage) {
        this.picPage = picPage;
    }

    @Override
    public void onNoMultiClick(View view) {
        (new long[1])[0] = picPage.currentFile.id;
    }
}
