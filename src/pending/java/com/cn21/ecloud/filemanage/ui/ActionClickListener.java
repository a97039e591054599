package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * Passes the current selection to performAction.
 */
class ActionClickListener extends DebouncedClickListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onNoMultiClick(View view) {
        host.fragment.performAction(host.fragment.fileListController.getSelectedFiles());
    }

    ActionClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
