/*
 * Debounced variant of the reload action, so rapid repeated taps trigger one reload. It shows the
 * fragment's loading dialog, derives a forced, non-incremental request from rootParam using the
 * stored sort field and direction, and loads the top list and the regular list together through
 * loadFolderAndTop.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FolderQuery;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;

class ReloadNoMultiClickListener extends DebouncedClickListener {
    final GroupFileFragment fragment;

    ReloadNoMultiClickListener(GroupFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        // The loading dialog is created lazily on the fragment and shared with the other listeners
        // that reload this list.
        if (this.fragment.loadingDialog == null) {
            this.fragment.loadingDialog = new LoadingDialog(this.fragment.getActivity());
        }
        this.fragment.loadingDialog.show();
        FileListParams param = this.fragment.rootParam.copy();
        param.forceRefresh = true;
        param.isLoadMore = false;
        // Sort settings come from AppPreferences, so the reload keeps whatever order the user last
        // chose.
        param.orderBy = AppPreferences.getFileSortField(this.fragment.getActivity());
        param.descending = AppPreferences.isSortOrderDescending(this.fragment.getActivity());
        FolderQuery query = this.fragment.topParam;
        // Two RefreshLoadCallback instances are used: the one flagged true fills topItems and the
        // other fills fileItems.
        this.fragment.loadFolderAndTop(param, query, this.fragment.new RefreshLoadCallback(param, this.fragment.topItems, true), this.fragment.new RefreshLoadCallback(param, this.fragment.fileItems, false));
    }
}
