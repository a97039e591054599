/*
 * Debounced refresh of the share fragment's root listing: loading is shown, the cache is skipped,
 * and the sort settings saved in AppPreferences are used.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.AppPreferences;

class ShareRefreshNoMultiClickListener extends com.cn21.ecloud.ui.widget.DebouncedClickListener {
    final ShareFileFragment shareFragment;
    ShareRefreshNoMultiClickListener(ShareFileFragment fragment) { shareFragment = fragment; }
    @Override
    public void onNoMultiClick(View view) {
        shareFragment.showLoading = true;
        FileListParams params = shareFragment.rootRequest.copy();
        // With forceRefresh on and fromCache off, the load skips cached results; the
        // RefreshCallback gets these same params.
        params.forceRefresh = true;
        params.fromCache = false;
        params.orderBy = AppPreferences.getFileSortField(shareFragment.getActivity());
        params.descending = AppPreferences.isSortOrderDescending(shareFragment.getActivity());
        shareFragment.loadFileList(params, shareFragment.new RefreshCallback(params));
    }
}
