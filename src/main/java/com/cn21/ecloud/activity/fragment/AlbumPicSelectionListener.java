/*
 * Picture listener that AlbumPicFragment.onCreate registers with the loader. None of its callbacks
 * change the fragment's views or query, so item, completion and data events leave the screen as
 * the data listener set it.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.album.loader.PicListController;

class AlbumPicSelectionListener implements PicListController.PictureListener {
    final AlbumPicFragment albumPicFragment;

    AlbumPicSelectionListener(AlbumPicFragment albumPicFragment) {
        this.albumPicFragment = albumPicFragment;
    }
    @Override public void onItemAdded(Object t, int pos) {
        if (!albumPicFragment.albumManager.getSelectionController().isSelectMode()) {
        }
    }
    @Override public void onItemRemoved(Object t, int pos) {
    }
    @Override public void onComplete(Exception ex) {
    }
    @Override public void onDataLoaded(Object targets) {            
    }
}
