/*
 * Debounced sort handler that runs the same reload as ShareSortClickListener and
 * ShareFilterItemClick. It shows the fragment's loading dialog, creating it once, and starts from
 * originRequest.copy(). It forces a refresh with the cache off and applies the saved sort field
 * and order. It then calls loadFileList with a RefreshCallback built on those same params.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;

class ShareSortItemClick extends DebouncedClickListener {
    final CorpShareFileFragment fragment;

    ShareSortItemClick(CorpShareFileFragment corpsharefilefragment) {
        fragment = corpsharefilefragment;
    }

    @Override
    public void onNoMultiClick(View view) {
        // The dialog is stored on the fragment, so later taps and the other sort and filter
        // handlers reuse it.
        if (fragment.loadingDialog == null) {
            fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
        }
        fragment.loadingDialog.show();
        FileListParams filelistparams = fragment.originRequest.copy();
        filelistparams.forceRefresh = true;
        filelistparams.fromCache = false;
        filelistparams.orderBy = AppPreferences.getFileSortField(fragment.getActivity());
        filelistparams.descending = AppPreferences.isSortOrderDescending(fragment.getActivity());
        fragment.loadFileList(filelistparams, fragment.new RefreshCallback(filelistparams));
    }
}
