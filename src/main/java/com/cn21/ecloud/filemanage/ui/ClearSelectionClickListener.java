/*
 * Dismisses the controller, puts the fragment into edit mode, and then updates the selection
 * title. The title is updated last so that it reflects the edit mode just entered.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ClearSelectionClickListener extends DebouncedClickListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onNoMultiClick(View view) {
        host.dismiss();
        host.fragment.enterEditMode();
        host.updateSelectionTitle();
    }

    ClearSelectionClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
