/*
 * Records choice 3 in the picture screen's pageCount on a debounced tap; the menu's dismiss
 * listener then asks to confirm deletion.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ModeThreeClickListener extends DebouncedClickListener {
    final DisplayMyPic displayPic;

    ModeThreeClickListener(DisplayMyPic activity) {
        displayPic = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        displayPic.pageCount = 3;
    }
}
