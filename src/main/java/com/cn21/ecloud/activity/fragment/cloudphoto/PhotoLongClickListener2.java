/*
 * Forwards a long press on a photo cell to the adapter's listener, together with the photo and its
 * index.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.analysis.bean.PhotoFile;

class PhotoLongClickListener2 implements View.OnLongClickListener {
    final UnknownTimePhotoListWorker.ImgsAdapter holder;
    final PhotoFile photoFile;
    final int index;

    PhotoLongClickListener2(UnknownTimePhotoListWorker.ImgsAdapter holder, PhotoFile photoFile, int index) {
        this.holder = holder;
        this.photoFile = photoFile;
        this.index = index;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.listener != null) {
            holder.listener.onPhotoLongClick(this.photoFile, this.index);
        }
        // Returns true even when no listener is set, so the long press is always consumed and no
        // click follows it.
        return true;
    }
}
