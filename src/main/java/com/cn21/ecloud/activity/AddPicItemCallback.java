/*
 * Reacts to events from the add-picture screen's list. Item and group events toggle selection only
 * while the selection controller is in select mode, then refresh the selection views; removals are
 * ignored. onComplete ends the add operation: success returns RESULT_OK and closes the screen,
 * failure keeps the screen open and shows a result dialog.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;

import com.cn21.ecloud.album.loader.PicListController;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.listworker.LocalPhotoListWorker;

/**
 * 图片列表的点击回调
 */
class AddPicItemCallback implements PicListController.PictureListener {
    final AddPicToAlbumActivity activity;

    AddPicItemCallback(AddPicToAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAdded(Object obj, int position) {
        //选择模式下点击图片选择或者反选
        if (activity.picListController.getSelectionController().isSelectMode()) {
            activity.picListController.getSelectionController().setItemChecked(position, !activity.picListController.getSelectionController().isItemChecked(position));
            // Refresh after every toggle so the selection views match the controller's new state.
            activity.updateSelectionView();
        }
    }

    @Override
    public void onItemRemoved(Object obj, int position) {
    }

    @Override
    public void onComplete(Exception ex) {
        if (ex == null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ResultDialog dialog = new ResultDialog(activity);
            dialog.setResult(false, "添加图片失败");
            dialog.show();
        }
    }

    @Override
    public void onDataLoaded(Object group) {
        //选择模式下点击分组选择或者反选整组
        if (activity.picListController.getSelectionController().isSelectMode()) {
            // The clicked object must be a LocalPhotoListWorker.DateGroup; any other type throws
            // ClassCastException.
            int groupId = ((LocalPhotoListWorker.DateGroup) group).groupId;
            // A partly selected group is not fully selected, so a click selects the whole group;
            // only a group that is already fully selected is cleared by a click.
            activity.picListController.getSelectionController().setGroupChecked(groupId, !activity.picListController.getSelectionController().isGroupFullySelected(groupId));
            activity.updateSelectionView();
        }
    }
}
