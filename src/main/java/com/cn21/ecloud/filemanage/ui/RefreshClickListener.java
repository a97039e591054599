/*
 * Reloads the picture fragment's listing on click, showing its shared loading dialog and using a
 * params copy taken from its requestParam.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;

class RefreshClickListener implements View.OnClickListener {
    final PicFileFragment picFragment;

    RefreshClickListener(PicFileFragment fragment) {
        picFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is created once and stored on the fragment, so later clicks reuse the same
        // instance.
        if (picFragment.loadingDialog == null) {
            picFragment.loadingDialog = new LoadingDialog(picFragment.getActivity());
        }
        picFragment.loadingDialog.show();
        FileListParams params = picFragment.requestParam.copy();
        // Asks for a forced reload instead of cached data, with the user's saved sort field and
        // direction applied.
        params.forceRefresh = true;
        params.fromCache = false;
        params.orderBy = AppPreferences.getFileSortField(picFragment.getActivity());
        params.descending = AppPreferences.isSortOrderDescending(picFragment.getActivity());
        picFragment.loadFolder(params, picFragment.new RefreshCallback(params));
    }
}
