package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.album.loader.PicListController;

/**
 * All callbacks are currently empty, so selecting or clicking an item has no effect here.
 */
class AlbumPicSelectionListener implements PicListController.PictureListener {
    final AlbumPicFragment albumPicFragment;

    AlbumPicSelectionListener(AlbumPicFragment albumPicFragment) {
        this.albumPicFragment = albumPicFragment;
    }
    @Override public void onItemClick(Object t, int pos) {
        if (!albumPicFragment.albumManager.getSelectionModel().isSelecting()) {
        }
    }
    @Override public void onItemLongClick(Object t, int pos) {
    }
    @Override public void onError(Exception ex) {
    }
    @Override public void onResult(Object targets) {            
    }
}
