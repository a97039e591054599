/*
 * On a debounced click, switches the saved sort between two settings and reloads the star file
 * list with the new sort. It then refreshes the sort menu and closes it. The reload copies the
 * current request, applies the new sort to the copy and asks for every page loaded so far as a
 * single page.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListRequest;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;

class SelectionAddToTransferListener extends DebouncedClickListener {
   
    SelectionAddToTransferListener(StarFileFragment.HeaderController paramHeaderController) {
        this.outer = paramHeaderController;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        FileListRequest localFileListRequest = this.outer.starFragment.requestParam.copy();
        int currentFileSortType = AppPreferences.getFileSortType(this.outer.starFragment.mContext);
        // Sort type 3 becomes type 1 with order 1, and type 1 becomes type 3 with order -1. Any
        // other type is left unchanged and is reloaded as it is.
        if (3 == currentFileSortType) {
            AppPreferences.setFileSortOrder(this.outer.starFragment.mContext, 1);
            AppPreferences.setFileSortType(this.outer.starFragment.mContext, 1);
        } else if (1 == currentFileSortType) {
            AppPreferences.setFileSortOrder(this.outer.starFragment.mContext, -1);
            AppPreferences.setFileSortType(this.outer.starFragment.mContext, 3);
        }
        
        this.outer.starFragment.applySortOrder(this.outer.starFragment.mContext, localFileListRequest);

        // reload every page loaded so far in a single request
        localFileListRequest.pageNum = 1;       
        // For example, after 3 pages of 20, the reload asks for page 1 with size 60. The size is
        // read from requestParam, not from the copy whose page number was just reset.
        localFileListRequest.pageSize = (this.outer.starFragment.requestParam.pageNum * this.outer.starFragment.requestParam.pageSize);
        
        this.outer.starFragment.requestFiles(localFileListRequest, this.outer.starFragment.new RefreshCallback(localFileListRequest));
        
        this.outer.refreshSortMenu();
        this.outer.dismissSortMenu();
    }

    final StarFileFragment.HeaderController outer;
}
