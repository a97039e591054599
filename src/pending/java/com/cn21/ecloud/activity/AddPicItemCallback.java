package com.cn21.ecloud.activity;

import android.app.Activity;

import com.cn21.ecloud.api.album.PictureListHelper;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.listworker.GroupListWorker;

/**
 * 图片列表的点击回调
 */
class AddPicItemCallback implements PictureListHelper.PictureListener {
    /**
     * Handles clicks from the picture list, which only change the selection while in select mode.
     */
    final AddPicToAlbumActivity activity;

    AddPicItemCallback(AddPicToAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object obj, int position) {
        //选择模式下点击图片选择或者反选
        if (activity.picAdapter.getSelectionState().isSelectMode()) {
            // Toggles the selection of one item and then refreshes the selection counter and
            // header.
            activity.picAdapter.getSelectionState().setItemSelected(position, !activity.picAdapter.getSelectionState().isItemSelected(position));
            activity.updateSelectionView();
        }
    }

    @Override
    public void onItemLongClick(Object obj, int position) {
    }

    @Override
    public void onComplete(Exception ex) {
        // A null exception means the add succeeded, so RESULT_OK is returned to the caller.
        if (ex == null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ResultDialog dialog = new ResultDialog(activity);
            dialog.setMessage(false, "添加图片失败");
            dialog.show();
        }
    }

    @Override
    public void onGroupClick(Object obj) {
        //选择模式下点击分组选择或者反选整组
        if (activity.picAdapter.getSelectionState().isSelectMode()) {
            // The clicked object must be a GroupListWorker.GroupItem; any other type throws
            // ClassCastException.
            int groupId = ((GroupListWorker.GroupItem) obj).groupId;
            activity.picAdapter.getSelectionState().setGroupSelected(groupId, !activity.picAdapter.getSelectionState().isGroupSelected(groupId));
            activity.updateSelectionView();
        }
    }
}
