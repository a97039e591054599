/*
 * Reloads the fragment's root file list on click. It shows the fragment's LoadingDialog, copies
 * rootRequest, forces a fetch that skips the cache and is sorted by the saved sort field and
 * direction, then passes the result to a RefreshCallback built on that same request.
 * SortedFileListClickListener runs the same steps.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.AppPreferences;

class FileListQueryClickListener extends DebouncedClickListener {

    final CorpCompanyFileFragment outerFragment;

    FileListQueryClickListener(CorpCompanyFileFragment fragment) {
        this.outerFragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        // The dialog is created lazily and stored on the fragment, so later clicks and the other
        // listeners reuse one instance.
        if (outerFragment.loadingDialog == null) {
            outerFragment.loadingDialog = new LoadingDialog(outerFragment.getActivity());
        }
        outerFragment.loadingDialog.show();

        FileListParams listParam = outerFragment.rootRequest.copy();
        listParam.forceRefresh = true;
        listParam.fromCache = false;
        // Sort settings are read at click time, so a sort choice saved before the click applies to
        // this load.
        listParam.orderBy = AppPreferences.getFileSortField(outerFragment.getActivity());
        listParam.descending = AppPreferences.isSortOrderDescending(outerFragment.getActivity());
        outerFragment.loadFileList(listParam, outerFragment.new RefreshCallback(listParam));
    }
}
