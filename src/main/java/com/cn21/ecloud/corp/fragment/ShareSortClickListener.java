/*
 * Plain click handler, not debounced, that reloads the share list with the saved sort. It shows
 * the fragment's loading dialog, creating it on first use, and takes originRequest.copy(). It
 * forces a refresh with the cache off and sets the sort field and order from AppPreferences. It
 * then hands these params to loadFileList with a RefreshCallback built on the same params.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;

class ShareSortClickListener implements View.OnClickListener {
    final CorpShareFileFragment fragment;

    ShareSortClickListener(CorpShareFileFragment corpsharefilefragment) {
        fragment = corpsharefilefragment;
    }

    @Override
    public void onClick(View view) {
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
