/*
 * On a debounced click, this reloads the choose-folder fragment's current listing using a params
 * copy taken from its requestParam, with the user's saved sort field and direction applied.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.AppPreferences;

class ChooseRefreshClick extends com.cn21.ecloud.ui.widget.DebouncedClickListener {
    final ChooseCloudFileFragment fragment;

    ChooseRefreshClick(ChooseCloudFileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        FileListParams params = fragment.requestParam.copy();
        // Folders are included and files excluded, so the reload lists folders only.
        params.includeFolders = true;
        params.includeFiles = false;
        params.orderBy = AppPreferences.getFileSortField(fragment.getActivity());
        params.descending = AppPreferences.isSortOrderDescending(fragment.getActivity());
        // The RefreshTask gets the same params the load was started with.
        fragment.loadFolder(params, fragment.new RefreshTask(params));
    }
}
