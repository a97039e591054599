/*
 * Debounced handler that passes the files selected in the list worker to the fragment's
 * confirmDelete.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ShareClickListener extends DebouncedClickListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onNoMultiClick(View view) {
        host.fragment.confirmDelete(host.fragment.listWorker.getSelectedFiles());
    }

    ShareClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
