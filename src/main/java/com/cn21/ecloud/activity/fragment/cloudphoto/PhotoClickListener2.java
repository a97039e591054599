/*
 * Bound to one photo cell, with the photo and its index fixed at creation. On click it forwards
 * both to the adapter's listener, and does nothing when no listener is set.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.analysis.bean.PhotoFile;

class PhotoClickListener2 implements View.OnClickListener {
    final UnknownTimePhotoListWorker.ImgsAdapter adapter;
    final PhotoFile photo;
    final int index;

    PhotoClickListener2(UnknownTimePhotoListWorker.ImgsAdapter adapter, PhotoFile photo, int index) {
        this.adapter = adapter;
        this.photo = photo;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onPhotoClick(photo, index);
    }
}
