/*
 * Debounced click handler that deletes the file list given at construction through the fragment,
 * then closes the fragment's delete dialog.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import java.util.List;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class BatchActionListener extends DebouncedClickListener {
    final PicFileFragment picFragment;
    final List selectedFiles;

    BatchActionListener(PicFileFragment fragment, List files) {
        picFragment = fragment;
        selectedFiles = files;
    }

    @Override
    public void onNoMultiClick(View view) {
        picFragment.deleteFiles(selectedFiles);
        // The dialog is dismissed only after deleteFiles returns.
        picFragment.deleteDialog.dismiss();
    }
}
