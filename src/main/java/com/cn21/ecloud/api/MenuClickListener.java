/*
 * Handles clicks on the album menu's views. The top bar and the blank area close the menu and post
 * the family event. The photo entry closes the menu, calls onPhotoClick and posts the event. The
 * album entry closes the menu and calls onAlbumClick without posting. A click on any other view id
 * does nothing.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class MenuClickListener extends DebouncedClickListener {

    final AlbumStatusPopup popup;

    MenuClickListener(AlbumStatusPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.menu_top_llyt:
                popup.hide();
                popup.postFamilyEvent();
                break;
            case R.id.menu_blank_llyt:
                popup.hide();
                popup.postFamilyEvent();
                break;
            case R.id.top_menu_photo_tv:
                popup.hide();
                popup.menuListener.onPhotoClick();
                popup.postFamilyEvent();
                break;
            case R.id.top_menu_album_tv:
                popup.hide();
                popup.menuListener.onAlbumClick();
                break;
        }
    }
}
