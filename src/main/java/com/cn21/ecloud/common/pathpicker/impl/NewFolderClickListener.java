/*
 * Click on the new-folder view, received through onNoMultiClick, calls onNewFolderClick, which
 * starts CreateFolderAcitivity under the current folder.
 */
package com.cn21.ecloud.common.pathpicker.impl;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class NewFolderClickListener extends DebouncedClickListener {
    final PathPickerActivity activity;

    NewFolderClickListener(PathPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.onNewFolderClick();
    }
}
