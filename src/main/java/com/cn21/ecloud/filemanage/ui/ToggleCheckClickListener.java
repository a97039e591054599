/*
 * Toggles select-all: if everything is selected it clears the selection, otherwise it selects
 * everything. It then calls the fragment's notifyDataSetChanged and updates the title, so the list
 * and the selection title both reflect the new selection.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class ToggleCheckClickListener implements android.view.View.OnClickListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onClick(View view) {
        if(host.fragment.selectionState.isAllSelected())
            host.fragment.selectionState.setAllSelected(false);
        else
            host.fragment.selectionState.setAllSelected(true);
        host.fragment.notifyDataSetChanged();
        host.updateSelectionTitle();
    }

    ToggleCheckClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
