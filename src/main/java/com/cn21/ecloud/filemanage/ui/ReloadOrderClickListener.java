/*
 * Reloads the list from the fragment's initial parameters using the sort field and direction saved
 * in preferences. The fragment's shared loading dialog is shown first and is created on first use.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;

class ReloadOrderClickListener extends DebouncedClickListener {

    final CloudFileFragment fragment;

    @Override
    public void onNoMultiClick(View view) {
        if(fragment.loadingDialog == null)
            fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
        fragment.loadingDialog.show();
        // Starts from initialParam, unlike SortToggleClickListener, which starts from
        // currentParam.
        FileListParams param = fragment.initialParam.copy();
        // Marks the request as forced and not a load-more, and then overrides the sort with the
        // saved preference values.
        param.forceRefresh = true;
        param.isLoadMore = false;
        param.orderBy = AppPreferences.getFileSortField(fragment.getActivity());
        param.descending = AppPreferences.isSortOrderDescending(fragment.getActivity());
        // The same param object is passed both to loadFolder and to the RefreshTask that handles
        // the result.
        fragment.loadFolder(param, fragment.new RefreshTask(param));
    }

    ReloadOrderClickListener(CloudFileFragment cloudfilefragment) {
        super();
        fragment = cloudfilefragment;
    }
}
