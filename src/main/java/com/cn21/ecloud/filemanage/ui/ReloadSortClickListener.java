/*
 * Shows the shared loading dialog, creating it if needed, and then reloads from initialParam with
 * forceRefresh on and isLoadMore off. The sort field and descending flag are taken from
 * AppPreferences.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;

class ReloadSortClickListener extends DebouncedClickListener {

    final CloudFileFragment fragment;

    @Override
    public void onNoMultiClick(View view) {
        if(fragment.loadingDialog == null)
            fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
        fragment.loadingDialog.show();
        // Uses initialParam as the base, so fields not overridden below keep their initial values
        // instead of the current ones.
        FileListParams param = fragment.initialParam.copy();
        param.forceRefresh = true;
        param.isLoadMore = false;
        param.orderBy = AppPreferences.getFileSortField(fragment.getActivity());
        param.descending = AppPreferences.isSortOrderDescending(fragment.getActivity());
        // A new RefreshTask is built around the same param that loadFolder receives, so the loader
        // and the result handler share one request object.
        fragment.loadFolder(param, fragment.new RefreshTask(param));
    }

    ReloadSortClickListener(CloudFileFragment cloudfilefragment) {
        super();
        fragment = cloudfilefragment;
    }
}
