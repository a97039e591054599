/*
 * Toggles the file sort between sort types 1 and 3, saves the choice to preferences, and reloads
 * the current folder with a copy of its request.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;

class SortOrderClickListener extends DebouncedClickListener {
   final HomeCloudFileFragment.HeaderMenuHolder holder;

   SortOrderClickListener(HomeCloudFileFragment.HeaderMenuHolder holder) {
      this.holder = holder;
   }

   public void onNoMultiClick(View v) {
      int sortType = AppPreferences.getFileSortType(this.holder.fragment.mContext);
      FileListParams param = this.holder.fragment.currentFolderRequest.copy();
      // Type 3 switches to ascending "filename" and becomes type 1. Type 1 switches to descending
      // "lastOpTime" and becomes type 3. Any other type keeps the copied order but still reloads.
      if (3 == sortType) {
         AppPreferences.setFileSortOrder(this.holder.fragment.mContext, 1);
         param.orderBy = "filename";
         param.descending = false;
         AppPreferences.setFileSortType(this.holder.fragment.mContext, 1);
      } else if (1 == sortType) {
         AppPreferences.setFileSortOrder(this.holder.fragment.mContext, -1);
         param.orderBy = "lastOpTime";
         param.descending = true;
         AppPreferences.setFileSortType(this.holder.fragment.mContext, 3);
      }

      param.isRefresh = true;
      param.isLoadMore = false;
      // The reload starts from the first page as a refresh, not as an append.
      param.pageNum = 1;
      // reload every page loaded so far in one request
      param.pageSize = this.holder.fragment.currentFolderRequest.pageNum * this.holder.fragment.currentFolderRequest.pageSize;
      this.holder.fragment.loadFolder(param, this.holder.fragment.new FolderLoadCallback(param));
      this.holder.updateSortMenuItem();
      this.holder.dismissMenu();
   }
}
