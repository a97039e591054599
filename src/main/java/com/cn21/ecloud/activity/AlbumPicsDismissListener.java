/*
 * Runs the action chosen from the album photo action sheet once that sheet is dismissed.
 * pendingAction 1 moves the photos to another album and 2 removes them from this album. Both
 * fields are then reset, so a later dismissal made without a choice does nothing.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.ui.widget.ConfirmDialog2;

import java.util.List;

class AlbumPicsDismissListener implements ConfirmDialog2.OnDismissListener {

    final AlbumPicsActivity activity;
    final List pics;

    AlbumPicsDismissListener(AlbumPicsActivity activity, List pics) {
        this.activity = activity;
        this.pics = pics;
    }

    @Override
    public void onDismiss() {
        if(activity.pendingAction == 1) {
            activity.moveToAlbum(pics);
        } else if(activity.pendingAction == 2) {
            activity.removePhotosFromAlbum(pics);
        }
        activity.pendingAction = 0;
        activity.actionSheet = null;
    }
}
