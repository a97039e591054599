/*
 * Switches the list between name order and time order and saves the new sort type and order to
 * preferences. It then reloads from page one with every row loaded so far, updates the sort item,
 * and dismisses the controller.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.AppPreferences;

class SortToggleClickListener extends DebouncedClickListener {

    final CloudFileFragment.TitleBarController host;

    @Override
    public void onNoMultiClick(View view) {
        int sortType = AppPreferences.getFileSortType(host.fragment.mContext);
        // Starts from currentParam, so every field not set below keeps its current value.
        FileListParams param = host.fragment.currentParam.copy();
        // sort type 3 orders by time, 1 by name; switch to the other one
        if(sortType == 3)
        {
            AppPreferences.setFileSortOrder(host.fragment.mContext, 1);
            param.orderBy = "filename";
            param.descending = false;
            AppPreferences.setFileSortType(host.fragment.mContext, 1);
        } else
        if(1 == sortType)
        {
            AppPreferences.setFileSortOrder(host.fragment.mContext, -1);
            param.orderBy = "lastOpTime";
            param.descending = true;
            AppPreferences.setFileSortType(host.fragment.mContext, 3);
        }
        // If the stored type is neither 3 nor 1, neither branch runs: no preference changes, but
        // the list still reloads in its current order.
        param.forceRefresh = true;
        param.isLoadMore = false;
        param.pageNum = 1;
        // Loads everything shown so far as a single page. For example, with pageNum 3 and pageSize
        // 30 the reload requests page 1 with size 90, so the rows already loaded appear in the new
        // order.
        param.pageSize = host.fragment.currentParam.pageNum * host.fragment.currentParam.pageSize;
        host.fragment.loadFolder(param, host.fragment.new RefreshTask(param));
        host.updateSortItem();
        host.dismiss();
    }

    SortToggleClickListener(CloudFileFragment.TitleBarController controller) {
        super();
        host = controller;
    }
}
