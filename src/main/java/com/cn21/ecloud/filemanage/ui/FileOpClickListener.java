/*
 * Debounced handler that opens the fragment's create-folder flow and then calls the title bar
 * controller's dismiss.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class FileOpClickListener extends DebouncedClickListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onNoMultiClick(View view) {
        host.fragment.openCreateFolder();
        host.dismiss();
    }

    FileOpClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
