/*
 * Forwards a tap on one thumbnail to the row adapter's listener, with the photo and index captured
 * when the thumbnail was bound; taps are dropped while no listener is set.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.analysis.bean.PhotoFile;

class PhotoClickListener implements View.OnClickListener {
    final PersonalPhotoDateListWorker.ImagesLineAdapter itemHolder;
    final PhotoFile photoFile;
    final int index;

    PhotoClickListener(PersonalPhotoDateListWorker.ImagesLineAdapter adapter, PhotoFile file, int index) {
        this.itemHolder = adapter;
        this.photoFile = file;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (this.itemHolder.listener != null) {
            this.itemHolder.listener.onPhotoClick(this.photoFile, this.index);
        }
    }
}
