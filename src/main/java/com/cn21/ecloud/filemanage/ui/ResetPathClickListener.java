/*
 * Passes the selection to the fragment's download confirmation, with null as the second argument,
 * but only when the selection contains no folder. If it does contain a folder, the tap does
 * nothing.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ResetPathClickListener extends DebouncedClickListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onNoMultiClick(View view) {
        if(FileMenuUtils.hasFolder(host.fragment.listWorker.getSelectedFiles())) {
            return;
        } else {
            // Refills selectedPositions from the checked positions at the moment of the tap, so
            // the download step works on the current selection.
            host.fragment.selectedPositions.clear();
            host.fragment.selectedPositions.addAll(host.fragment.selectionState.getCheckedPositions());
            host.fragment.confirmDownload(host.fragment.listWorker.getSelectedFiles(), null);
            return;
        }
    }

    ResetPathClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
