/*
 * Re-queries the group file list after the sort order changes. It shows the fragment's loading
 * dialog, copies rootParam into a forced first-page request that carries the saved sort field and
 * direction, and refreshes the top list and the regular list via loadFolderAndTop.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FolderQuery;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;

class SortNoMultiClickListener extends DebouncedClickListener {
    final GroupFileFragment fragment;

    SortNoMultiClickListener(GroupFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        // The loading dialog lives on the fragment, so it is created at most once and shared with
        // the reload listeners.
        if (this.fragment.loadingDialog == null) {
            this.fragment.loadingDialog = new LoadingDialog(this.fragment.getActivity());
        }
        this.fragment.loadingDialog.show();
        FileListParams param = this.fragment.rootParam.copy();
        param.forceRefresh = true;
        param.isLoadMore = false;
        // Sort field and direction are read from AppPreferences here, so the new order must
        // already be saved before this click runs.
        param.orderBy = AppPreferences.getFileSortField(this.fragment.getActivity());
        param.descending = AppPreferences.isSortOrderDescending(this.fragment.getActivity());
        FolderQuery query = this.fragment.topParam;
        // The callback built with true refreshes topItems, and the one built with false refreshes
        // fileItems.
        this.fragment.loadFolderAndTop(param, query, this.fragment.new RefreshLoadCallback(param, this.fragment.topItems, true), this.fragment.new RefreshLoadCallback(param, this.fragment.fileItems, false));
    }
}
