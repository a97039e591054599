/*
 * Debounced handler that flips the saved sort between name ascending and time descending. It then
 * reloads the list in the new order and updates the sort menu item.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;

class ShareSortClickListener2 extends DebouncedClickListener {
    final CorpShareFileFragment.ActionBarHelper parentHolder;

    ShareSortClickListener2(CorpShareFileFragment.ActionBarHelper helper) {
        this.parentHolder = helper;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        int i = AppPreferences.getFileSortType(parentHolder.fragment.mContext);
        // A copy is edited, so currentRequest itself is not changed here.
        FileListParams localFileListParams = parentHolder.fragment.currentRequest.copy();

        // switches between sorting by time (type 3) and by name (type 1)
        if (i == 3) {
            AppPreferences.setFileSortOrder(parentHolder.fragment.mContext, 1);
            localFileListParams.orderBy = "filename";
            localFileListParams.descending = false;
            AppPreferences.setFileSortType(parentHolder.fragment.mContext, 1);
        } else if (1 == i) {
            AppPreferences.setFileSortOrder(parentHolder.fragment.mContext, -1);
            localFileListParams.orderBy = "lastOpTime";
            localFileListParams.descending = true;
            AppPreferences.setFileSortType(parentHolder.fragment.mContext, 3);
        }

        // Any other stored sort type leaves the order unchanged but still triggers this reload.
        localFileListParams.isRefresh = true;
        localFileListParams.fromCache = false;
        localFileListParams.pageNum = 1;
        // Reloading as a single page sized to everything already paged in keeps the visible
        // amount: pageNum 3 with pageSize 30 becomes one page of 90.
        localFileListParams.pageSize = (parentHolder.fragment.currentRequest.pageNum
                * parentHolder.fragment.currentRequest.pageSize);
        parentHolder.fragment
                .loadFileList(localFileListParams, parentHolder.fragment.new RefreshCallback(localFileListParams));

        parentHolder.updateSortMenuItem();
        parentHolder.dismissMenu();
    }
}
