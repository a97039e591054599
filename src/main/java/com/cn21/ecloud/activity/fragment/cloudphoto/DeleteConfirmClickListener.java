/*
 * Debounced confirm handler for deletion: calls the fragment's dismiss, then queryFileInfo with
 * the list of selected files captured at construction.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class DeleteConfirmClickListener extends DebouncedClickListener {
    final PersonalPhotoFragment personalFragment;
    final List selectedFiles;

    DeleteConfirmClickListener(PersonalPhotoFragment fragment, List list) {
        super();
        this.personalFragment = fragment;
        this.selectedFiles = list;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.personalFragment.dismiss();
        this.personalFragment.queryFileInfo(this.selectedFiles);
    }
}
