/*
 * Debounced handler that reloads the picture folder with the current sort preferences while the
 * fragment's loading dialog is shown; it takes the same steps as ReloadNoMultiClickListener2.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;

class SortRefreshClickListener extends DebouncedClickListener {

    final PicFileFragment picFragment;

    SortRefreshClickListener(PicFileFragment fragment) {
        picFragment = fragment;
    }


    @Override
    public void onNoMultiClick(View v) {
        // The loading dialog is created lazily on the first click and then reused from the
        // fragment.
        if (picFragment.loadingDialog == null) {
            picFragment.loadingDialog = new LoadingDialog(picFragment.getActivity());
        }
        picFragment.loadingDialog.show();
        FileListParams params = picFragment.requestParam.copy();
        // The request is forced past the cache so the new order comes from a fresh fetch.
        params.forceRefresh = true;
        params.fromCache = false;
        // Sort field and direction are read from preferences at click time.
        params.orderBy = AppPreferences.getFileSortField(picFragment.getActivity());
        params.descending = AppPreferences.isSortOrderDescending(picFragment.getActivity());
        picFragment.loadFolder(params, picFragment.new RefreshCallback(params));
    }
}
