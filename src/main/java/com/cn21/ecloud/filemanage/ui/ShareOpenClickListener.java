/*
 * Debounced handler that reloads the share fragment's root listing with the loading indicator on,
 * without the cache and with the user's saved sort settings.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.AppPreferences;

class ShareOpenClickListener extends com.cn21.ecloud.ui.widget.DebouncedClickListener {
    final ShareFileFragment shareFragment;
    ShareOpenClickListener(ShareFileFragment fragment) { shareFragment = fragment; }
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
