/*
 * Debounced click handler that takes the files selected in the fragment's list worker and passes
 * them to the fragment's move-target picker.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ActionClickListener extends DebouncedClickListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onNoMultiClick(View view) {
        host.fragment.pickMoveTarget(host.fragment.listWorker.getSelectedFiles());
    }

    ActionClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
