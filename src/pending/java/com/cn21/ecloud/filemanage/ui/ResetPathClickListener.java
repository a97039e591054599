package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * Starts choosing a target folder for the selected items. Nothing happens if the selection
 * includes a folder.
 */
class ResetPathClickListener extends DebouncedClickListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onNoMultiClick(View view) {
        if(FileMenuUtils.hasFolder(host.fragment.fileListController.getSelectedFiles())) {
            return;
        } else {
            // Replaces operationFiles with the current selection instead of appending, so earlier
            // picks do not carry over.
            host.fragment.operationFiles.clear();
            host.fragment.operationFiles.addAll(host.fragment.fileListController.getSelector().getSelectedItems());
            // Null is passed as the second argument.
            host.fragment.chooseTargetFolder(host.fragment.fileListController.getSelectedFiles(), null);
            return;
        }
    }

    ResetPathClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
