package com.cn21.ecloud.home.fragment;

import android.view.View;

/** Checks every task, or unchecks all when all are checked already. */
class SelectAllClickListener implements View.OnClickListener {
    final RemoteDownloadFragment.MenuController controller;

    SelectAllClickListener(RemoteDownloadFragment.MenuController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        RemoteDownloadFragment fragment = controller.fragment();
        if (fragment.selectionManager == null) {
            return;
        }
        fragment.selectionManager.setAllSelected(!fragment.selectionManager.isAllSelected());
        fragment.notifyDataSetChanged();
        controller.updateSelectionBar();
    }
}
