/*
 * Toggles the file sort between name and last-operation time, saves the choice in preferences and
 * reloads the current folder's list in the new order.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;

class SortClickListener extends DebouncedClickListener {
    final CorpCompanyFileFragment.FileMenuHelper host;

    SortClickListener(CorpCompanyFileFragment.FileMenuHelper host) {
        this.host = host;
    }

    @Override
    public void onNoMultiClick(View v) {
        int mCurrentFileSortType = AppPreferences.getFileSortType(this.host.fragment.mContext);
        // Works on a copy so the fragment's current request keeps the paging values that the page
        // size below is computed from.
        FileListParams currentRequest = host.fragment.currentRequest.copy();

        // Sort type 3 switches to filename ascending and stores type 1. Type 1 switches to
        // lastOpTime descending and stores type 3. Any other saved type leaves the order unchanged
        // but still reloads.
        if (mCurrentFileSortType == 3) {
            AppPreferences.setFileSortOrder(this.host.fragment.mContext, 1);
            currentRequest.orderBy = "filename";
            currentRequest.descending = false;
            AppPreferences.setFileSortType(this.host.fragment.mContext, 1);
        } else if (1 == mCurrentFileSortType) {
            AppPreferences.setFileSortOrder(this.host.fragment.mContext, -1);
            currentRequest.orderBy = "lastOpTime";
            currentRequest.descending = true;
            AppPreferences.setFileSortType(this.host.fragment.mContext, 3);
        }

        // For example, with pageNum 3 and pageSize 30, the reload asks for page 1 with 90 entries.
        currentRequest.isRefresh = true;
        currentRequest.isLoadMore = false;
        currentRequest.pageNum = 1;
        // Reload everything loaded so far in the new order
        currentRequest.pageSize = host.fragment.currentRequest.pageNum * host.fragment.currentRequest.pageSize;
        host.fragment.loadFileList(currentRequest, host.fragment.new RefreshCallback(currentRequest));
        // The menu item is updated after the new sort type has been saved.
        host.updateSortMenuItem();
        host.dismissRightMenu();
    }
}
