/*
 * Shows a loading dialog and reloads the company file list from the root request, using the sort
 * field and direction saved in preferences.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;

class SortOptionClickListener implements View.OnClickListener {
    final CorpCompanyFileFragment fragment;

    SortOptionClickListener(CorpCompanyFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View paramView) {
        // The dialog is created once on the fragment and reused on later clicks.
        if (fragment.loadingDialog == null) {
            fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
        }
        fragment.loadingDialog.show();

        // Copied from rootRequest, not the current request, so the reload starts at the root and
        // the stored root request is not modified.
        FileListParams params = fragment.rootRequest.copy();
        params.isRefresh = true;
        params.fromCache = false;
        params.orderBy = AppPreferences.getFileSortField(fragment.getActivity());
        params.descending = AppPreferences.isSortOrderDescending(fragment.getActivity());
        fragment.loadFileList(params, fragment.new RefreshCallback(params));
    }
}
