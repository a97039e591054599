/*
 * Passes the personal photo list's current selection to the fragment's download confirmation when
 * clicked, with no size cap.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

class AddSelectedClickListener implements View.OnClickListener {
    final PersonalPhotoFragment.PhotoMenuProvider adapter;

    AddSelectedClickListener(PersonalPhotoFragment.PhotoMenuProvider adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.confirmDownload(adapter.fragment.listWorker.getSelectedPhotos());
    }
}
