/*
 * Performs the same reload as FileListQueryClickListener. On click it shows the fragment's shared
 * LoadingDialog and copies rootRequest. It marks the copy to bypass the cache and gives it the
 * sort field and direction stored in AppPreferences. It then loads it with a RefreshCallback built
 * on that copy.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;

class SortedFileListClickListener extends DebouncedClickListener {

    final CorpCompanyFileFragment outerFragment;

    SortedFileListClickListener(CorpCompanyFileFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        // The dialog is created only on first use and kept on the fragment for later clicks.
        if (outerFragment.loadingDialog == null) {
            outerFragment.loadingDialog = new LoadingDialog(outerFragment.getActivity());
        }
        outerFragment.loadingDialog.show();

        FileListParams listParam = outerFragment.rootRequest.copy();
        listParam.forceRefresh = true;
        listParam.fromCache = false;
        // The preferences are read on each click rather than cached, so the newest saved sort
        // order is used.
        listParam.orderBy = AppPreferences.getFileSortField(outerFragment.getActivity());
        listParam.descending = AppPreferences.isSortOrderDescending(outerFragment.getActivity());
        outerFragment.loadFileList(listParam, outerFragment.new RefreshCallback(listParam));
    }
}
