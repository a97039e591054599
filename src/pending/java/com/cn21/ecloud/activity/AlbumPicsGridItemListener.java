package com.cn21.ecloud.activity;

import android.content.Intent;

import com.cn21.ecloud.album.loader.PicListController;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.ui.listworker.ListWorker;

import java.util.List;

/**
 * Handles taps, long presses and group headers in the album picture grid.
 */
class AlbumPicsGridItemListener implements PicListController.PictureListener {

    final AlbumPicsActivity activity;

    AlbumPicsGridItemListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Object item, int position) {
        if (activity.picAdapter.getSelectionModel().isSelectionMode()) {
            boolean selected = activity.picAdapter.getSelectionModel().isItemSelected(position);

            // In single selection, picking a new item clears the old one first, so at most one
            // stays selected.
            if (!activity.multiSelection && activity.picAdapter.getSelectedCount() > 0 && !selected) {
                activity.picAdapter.setAllSelected(false);
            }
            activity.picAdapter.getSelectionModel().setItemSelected(position, !selected);
            activity.updateSelectionUi();
        } else {
            // Outside selection mode a tap opens the viewer on the whole album list.
            Intent intent = new Intent(activity, DisplayMyPic.class);
            intent.putExtra("DISPLAY_PIC_TYPE", 1);
            intent.putExtra("albumId", activity.album.albumId);
            intent.putExtra("imageListKey", "albumPic");
            List<File> fileList = PhotoFile.translateToFileList(activity.picAdapter.getPhotoList());
            ((ApplicationEx) activity.getApplication()).setInternalActivityParam("albumPic", fileList);

            intent.putExtra("activeImageIndex", position);
            // Request code 103 marks the result as coming back from the viewer.
            activity.startActivityForResult(intent, 103);
        }
    }

    @Override
    public void onItemLongClick(Object item, int position) {
        // A long press enters selection mode if needed, then toggles the pressed item like a tap.
        if (!activity.picAdapter.getSelectionModel().isSelectionMode()) {
            activity.enterSelectionMode();
        }

        boolean selected = activity.picAdapter.getSelectionModel().isItemSelected(position);
        if (!activity.multiSelection && activity.picAdapter.getSelectedCount() > 0 && !selected) {
            activity.picAdapter.setAllSelected(false);
        }
        activity.picAdapter.getSelectionModel().setItemSelected(position, !selected);
        activity.updateSelectionUi();
    }

    @Override
    public void onGroupClick(Object group) {
        // Group headers toggle whole groups only in multi-selection mode.
        if (activity.picAdapter.getSelectionModel().isSelectionMode() && activity.multiSelection) {
            ListWorker.PicListGroup listGroup = (ListWorker.PicListGroup) group;
            int groupId = listGroup.groupId;
            activity.picAdapter.getSelectionModel().setGroupSelected(groupId, !activity.picAdapter.getSelectionModel().isGroupSelected(groupId));
            activity.updateSelectionUi();
        }
    }

    @Override
    public void onLoadError(Exception e) {

    }
}
