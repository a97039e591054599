package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.utils.FileArrayUtils;

/**
 * Reports a plain tap on one image in the picture date list, passing the image item and its index
 * to the delegate's listener.
 */
class PictureDateItemClickListener implements View.OnClickListener {
    final PictureDateListWorker.ImagesViewDelegate holder;
    final FileArrayUtils.LocalFileItem item;
    final int index;

    PictureDateItemClickListener(PictureDateListWorker.ImagesViewDelegate holder, FileArrayUtils.LocalFileItem item, int index) {
        this.holder = holder;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up when the tap happens; if none is set, the tap does nothing.
        if (null != holder.listener) {
            holder.listener.onImageClick(item, index);
        }
    }
}
