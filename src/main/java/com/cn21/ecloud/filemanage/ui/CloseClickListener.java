/*
 * Plain click handler, not debounced, that leaves the fragment's edit mode through the title bar
 * controller.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onClick(View view) {
        host.fragment.exitEditMode();
    }

    CloseClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
