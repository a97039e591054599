/*
 * Plain, non-debounced click handler that reloads the share fragment's root listing with loading
 * shown, without the cache and with the saved sort field and order.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.utils.AppPreferences;

class ShareOpenListener implements View.OnClickListener {
    final ShareFileFragment shareFragment;
    ShareOpenListener(ShareFileFragment fragment) { shareFragment = fragment; }
    @Override
    public void onClick(View view) {
        shareFragment.showLoading = true;
        FileListParams params = shareFragment.rootRequest.copy();
        // These overrides go onto the params from rootRequest.copy(), and the same params are
        // handed to both loadFileList and its RefreshCallback.
        params.forceRefresh = true;
        params.fromCache = false;
        params.orderBy = AppPreferences.getFileSortField(shareFragment.getActivity());
        params.descending = AppPreferences.isSortOrderDescending(shareFragment.getActivity());
        shareFragment.loadFileList(params, shareFragment.new RefreshCallback(params));

    }
}
