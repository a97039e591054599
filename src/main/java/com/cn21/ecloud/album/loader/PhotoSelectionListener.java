/*
 * Passes photo list events to the owning loader's operationListener. In select mode it also counts
 * the selected photos with and without a shoot time. A click on a photo that is already checked
 * lowers its count, to no less than zero. A click on any other photo raises its count, to no more
 * than the size of the matching photo list. A click on "more" moves pendingQuery to its next page
 * and starts a load of untimed photos.
 */
package com.cn21.ecloud.album.loader;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.ui.listworker.LocalPhotoListWorker.DateGroup;
import com.cn21.ecloud.ui.listworker.LocalPhotoListWorker.PhotoActionListener;

class PhotoSelectionListener implements PhotoActionListener {
    final AlbumLoaderBase owner;

    PhotoSelectionListener(AlbumLoaderBase albumLoaderBase) {
        this.owner = albumLoaderBase;
    }

    @Override
    public void onPhotoClick(PhotoFile photoFile, int positioin) {
        int i = 1;
        // Counting depends on the checked state read at the moment of the click.
        if (this.owner.getSelectionController().isSelectMode()) {
            if (this.owner.getSelectionController().isItemChecked(positioin)) {
                // A photo with an empty shootTime counts as untimed.
                if (TextUtils.isEmpty(photoFile.shootTime)) {
                    if (this.owner.unknownTimeCount > 0) {
                        i = this.owner.unknownTimeCount - 1;
                    } else {
                        i = 0;
                    }
                    this.owner.unknownTimeCount = i;
                } else {
                    if (this.owner.knownTimeCount > 0) {
                        i = this.owner.knownTimeCount - 1;
                    } else {
                        i = 0;
                    }
                    this.owner.knownTimeCount = i;
                }
            } else if (TextUtils.isEmpty(photoFile.shootTime)) {
                // The cap keeps the count within the list, e.g. with 5 untimed photos a count of 5
                // stays 5.
                if (this.owner.unknownTimeCount + 1 > this.owner.unknownPhotos.size()) {
                    i = this.owner.unknownPhotos.size();
                } else {
                    i = this.owner.unknownTimeCount + 1;
                }
                this.owner.unknownTimeCount = i;
            } else {
                if (this.owner.knownTimeCount + 1 > this.owner.knownPhotos.size()) {
                    i = this.owner.knownPhotos.size();
                } else {
                    i = this.owner.knownTimeCount + 1;
                }
                this.owner.knownTimeCount = i;
            }
            Logger2.d("albumPicClick", "\u5df2\u9009\u65e0\u62cd\u6444\u65f6\u95f4\u4e2a\u6570 : " + this.owner.unknownTimeCount + ", \u5df2\u9009\u6709\u62cd\u6444\u65f6\u95f4\u4e2a\u6570: " + this.owner.knownTimeCount);
        }
        // The listener hears every click, in select mode or not.
        if (this.owner.operationListener != null) {
            this.owner.operationListener.onItemAdded(photoFile, positioin);
        }
    }

    @Override
    public void onPhotoLongClick(PhotoFile photoFile, int positioin) {
        if (this.owner.operationListener != null) {
            this.owner.operationListener.onItemRemoved(photoFile, positioin);
        }
    }

    @Override
    public void onDateClick(DateGroup item) {
        if (this.owner.operationListener != null) {
            this.owner.operationListener.onDataLoaded(item);
        }
    }

    @Override
    public void onMoreClick() {
        // pendingQuery exists only once a first page of untimed photos has loaded; if a load
        // fails, the task steps pageNum back.
        if (this.owner.pendingQuery != null) {
            AlbumQuery albumQuery = this.owner.pendingQuery;
            albumQuery.pageNum++;
            this.owner.loadAlbum(true, true);
        }
    }
}
