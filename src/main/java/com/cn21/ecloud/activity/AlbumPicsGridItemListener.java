/*
 * Reacts to photo grid events on the album photo screen by changing the selection state held in
 * the adapter's selection controller, or by opening the photo viewer. onItemAdded toggles an item
 * in select mode and otherwise opens the viewer at that position. onItemRemoved first enters
 * select mode and then toggles the item, and onDataLoaded toggles a whole date group in
 * multi-selection mode. Each selection change ends with updateSelectionUi.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;

import com.cn21.ecloud.album.loader.PicListController;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.ui.listworker.LocalPhotoListWorker;

import java.util.List;

class AlbumPicsGridItemListener implements PicListController.PictureListener {

    final AlbumPicsActivity activity;

    AlbumPicsGridItemListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAdded(Object item, int position) {
        if (activity.picAdapter.getSelectionController().isSelectMode()) {
            boolean selected = activity.picAdapter.getSelectionController().isItemChecked(position);

            // In single selection, checking a new item clears the others first. With item 2
            // checked, acting on item 5 clears all and checks 5, while acting on item 2 only
            // unchecks it.
            if (!activity.multiSelection && activity.picAdapter.getSelectedCount() > 0 && !selected) {
                activity.picAdapter.getSelectionController().setAllSelected(false);
            }
            activity.picAdapter.getSelectionController().setItemChecked(position, !selected);
            activity.updateSelectionUi();
        } else {
            Intent intent = new Intent(activity, DisplayMyPic.class);
            intent.putExtra("DISPLAY_PIC_TYPE", 1);
            intent.putExtra("albumId", activity.album.albumId);
            intent.putExtra("imageListKey", "albumPic");
            // The full photo list is stored in the application object under albumPic, the same key
            // that is passed as imageListKey, so the viewer can look it up. activeImageIndex
            // chooses the photo to show first.
            List<File> fileList = PhotoFile.translateToFileList(activity.picAdapter.getAllPhotos());
            ((ApplicationEx) activity.getApplication()).setInternalActivityParam("albumPic", fileList);

            intent.putExtra("activeImageIndex", position);
            // Request code 103 identifies this viewer launch when its result comes back.
            activity.startActivityForResult(intent, 103);
        }
    }

    @Override
    public void onItemRemoved(Object item, int position) {
        // Enters select mode before toggling, so this event also works from browse mode.
        if (!activity.picAdapter.getSelectionController().isSelectMode()) {
            activity.enterSelectionMode();
        }

        boolean selected = activity.picAdapter.getSelectionController().isItemChecked(position);
        // Applies the same single-selection rule as onItemAdded.
        if (!activity.multiSelection && activity.picAdapter.getSelectedCount() > 0 && !selected) {
            activity.picAdapter.getSelectionController().setAllSelected(false);
        }
        activity.picAdapter.getSelectionController().setItemChecked(position, !selected);
        activity.updateSelectionUi();
    }

    @Override
    public void onDataLoaded(Object group) {
        // Applies only in select mode with multiple selection. The group is cast to DateGroup, so
        // any other group type would fail the cast.
        if (activity.picAdapter.getSelectionController().isSelectMode() && activity.multiSelection) {
            LocalPhotoListWorker.DateGroup listGroup = (LocalPhotoListWorker.DateGroup) group;
            int groupId = listGroup.groupId;
            // Toggles the group: a fully selected group is cleared, and a partly selected or
            // unselected group becomes fully selected.
            activity.picAdapter.getSelectionController().setGroupChecked(groupId, !activity.picAdapter.getSelectionController().isGroupFullySelected(groupId));
            activity.updateSelectionUi();
        }
    }

    @Override
    public void onComplete(Exception e) {

    }
}
