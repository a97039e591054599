/*
 * Debounced reload of the picture list. It shows the fragment's loading dialog, creating it on
 * first use, then requests the current folder again without cache and with the stored sort order.
 * RefreshCallback handles the result.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;

class ReloadNoMultiClickListener2 extends DebouncedClickListener {
    final PicFileFragment picFragment;

    ReloadNoMultiClickListener2(PicFileFragment fragment) {
        picFragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        // The dialog is created lazily and kept in the fragment, so later clicks reuse the same
        // instance.
        if (picFragment.loadingDialog == null) {
            picFragment.loadingDialog = new LoadingDialog(picFragment.getActivity());
        }
        picFragment.loadingDialog.show();
        FileListParams params = picFragment.requestParam.copy();
        // forceRefresh is set and fromCache cleared together, so the list is fetched again rather
        // than read from cache.
        params.forceRefresh = true;
        params.fromCache = false;
        // Sort field and direction come from preferences at click time.
        params.orderBy = AppPreferences.getFileSortField(picFragment.getActivity());
        params.descending = AppPreferences.isSortOrderDescending(picFragment.getActivity());
        picFragment.loadFolder(params, picFragment.new RefreshCallback(params));
    }
}
