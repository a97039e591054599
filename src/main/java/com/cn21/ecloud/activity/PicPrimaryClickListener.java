/*
 * Debounced handler for the viewer's primary action. Type 1 removes the picture from the album,
 * type 2 deletes the current file, and other types do nothing.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class PicPrimaryClickListener extends DebouncedClickListener {
    final DisplayMyPic picPage;

    PicPrimaryClickListener(DisplayMyPic picPage) {
        this.picPage = picPage;
    }

    @Override
    public void onNoMultiClick(View view) {
        if (picPage.displayPicType == 1) {
            picPage.removeFromAlbum();
        } else if (picPage.displayPicType == 2) {
            picPage.deleteCurrentFile();
        }
    }
}
