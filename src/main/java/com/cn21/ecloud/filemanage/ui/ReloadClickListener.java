/*
 * Reloads the group file list from the root when clicked. It shows the fragment's shared loading
 * dialog, builds a forced first-page request from rootParam with the saved sort settings, and asks
 * loadFolderAndTop to fill the top items and the regular items through two separate callbacks.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FolderQuery;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;

class ReloadClickListener implements View.OnClickListener {
    final GroupFileFragment fragment;

    ReloadClickListener(GroupFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is stored on the fragment, so the same instance is reused by the other reload
        // and sort listeners.
        if (this.fragment.loadingDialog == null) {
            this.fragment.loadingDialog = new LoadingDialog(this.fragment.getActivity());
        }
        this.fragment.loadingDialog.show();
        FileListParams param = this.fragment.rootParam.copy();
        param.forceRefresh = true;
        // isLoadMore false makes this a fresh load rather than an appended page, and forceRefresh
        // asks for data that is not cached.
        param.isLoadMore = false;
        param.orderBy = AppPreferences.getFileSortField(this.fragment.getActivity());
        param.descending = AppPreferences.isSortOrderDescending(this.fragment.getActivity());
        // topParam is passed as-is; the callback built with true targets topItems, and the one
        // built with false targets fileItems.
        FolderQuery query = this.fragment.topParam;
        // reload both the top list and the regular list with the current sort settings
        this.fragment.loadFolderAndTop(param, query, this.fragment.new RefreshLoadCallback(param, this.fragment.topItems, true), this.fragment.new RefreshLoadCallback(param, this.fragment.fileItems, false));
    }
}
