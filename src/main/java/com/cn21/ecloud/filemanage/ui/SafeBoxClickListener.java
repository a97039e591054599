package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * The footer's safe-box button: asks to encrypt the selected files into the private space.
 */
class SafeBoxClickListener extends DebouncedClickListener {
    final CloudFileFragment.TitleBarController host;

    SafeBoxClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }

    @Override
    public void onNoMultiClick(View view) {
        host.fragment.confirmEncrypt(host.fragment.listWorker.getSelectedFiles());
    }
}
