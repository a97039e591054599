/*
 * Debounced handler that calls the fragment's refreshList directly, without the loading dialog
 * that RefreshDialogClickListener shows first.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class FileListRefreshClickListener extends DebouncedClickListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onNoMultiClick(View view) {
        host.fragment.refreshList();
    }

    FileListRefreshClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
