/*
 * Forwards a long press on a thumbnail to the row adapter's listener with its photo and index.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.analysis.bean.PhotoFile;

class PhotoLongClickListener implements View.OnLongClickListener {
    final PersonalPhotoDateListWorker.ImagesLineAdapter itemHolder;
    final PhotoFile photoFile;
    final int index;

    PhotoLongClickListener(PersonalPhotoDateListWorker.ImagesLineAdapter adapter, PhotoFile file, int index) {
        this.itemHolder = adapter;
        this.photoFile = file;
        this.index = index;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.itemHolder.listener != null) {
            this.itemHolder.listener.onPhotoLongClick(this.photoFile, this.index);
        }
        // Returning true marks the long press as consumed even when no listener is set, so Android
        // does not also deliver a normal click.
        return true;
    }
}
