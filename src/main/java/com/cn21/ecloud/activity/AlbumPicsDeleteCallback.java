/*
 * Reports the outcome of deleting the picked photos on the album pictures screen. Both outcomes
 * show a message dialog and report the picked count. Only success marks the data as changed,
 * leaves selection mode and resets the list header padding.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.album.loader.AlbumFileMover;

import java.util.List;

class AlbumPicsDeleteCallback implements AlbumFileMover.AlbumOperationCallback {
    final AlbumPicsActivity activity;
    final List pickedItems;

    AlbumPicsDeleteCallback(AlbumPicsActivity activity, List pickedItems) {
        this.activity = activity;
        this.pickedItems = pickedItems;
    }

    @Override
    public void onFailure(Exception ex) {
        activity.showMessageDialog(false, "删除失败");
        activity.reportDeleteResult(pickedItems.size(), false);
    }

    @Override
    public void onSuccess(Object obj) {
        activity.showMessageDialog(true, "删除成功");
        activity.dataChanged = true;
        //清空原来的选择
        activity.exitSelectionMode();
        activity.setListHeaderPadding();
        //上报删除成功信息
        activity.reportDeleteResult(pickedItems.size(), true);
    }
}
