/*
 * Debounced confirmation handler holding the file list captured at creation. On click it dismisses
 * the fragment first, then has the fragment fetch file infos for that same list.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class ConfirmDeleteClickListener extends DebouncedClickListener {
    final UnknownTimePhotoFragment fragment;
    final List files;

    ConfirmDeleteClickListener(UnknownTimePhotoFragment fragment, List files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void onNoMultiClick(View view) {
        fragment.dismiss();
        fragment.fetchFileInfos(files);
    }
}
