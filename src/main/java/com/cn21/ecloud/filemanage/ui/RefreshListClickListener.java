/*
 * Reloads the chooser's current folder. It copies the fragment's request parameters, forces a
 * refresh that is not served from cache, applies the saved sort settings, and hands the load to a
 * RefreshTask.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.AppPreferences;

class RefreshListClickListener implements View.OnClickListener {
    final ChooseCloudFileFragment directoryFragment;

    RefreshListClickListener(ChooseCloudFileFragment fragment) {
        directoryFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FileListParams params = directoryFragment.requestParam.copy();
        params.forceRefresh = true;
        params.fromCache = false;
        // Sort field and order are read from preferences at click time, so a sort change made
        // since the last load takes effect.
        params.orderBy = AppPreferences.getFileSortField(directoryFragment.getActivity());
        params.descending = AppPreferences.isSortOrderDescending(directoryFragment.getActivity());
        // RefreshTask is an inner class, so it is created through the fragment instance and given
        // the same params object.
        directoryFragment.loadFolder(params, directoryFragment.new RefreshTask(params));
    }
}
