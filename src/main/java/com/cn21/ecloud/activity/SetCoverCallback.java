/*
 * Callback for setting an album cover, holding the photo to use. On success the cover is updated
 * on activity.album, dataChanged is set and selection mode ends; failure only shows a message
 * dialog.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.album.loader.AlbumFileMover;

/**
 * 设置相册封面的回调
 */
class SetCoverCallback implements AlbumFileMover.AlbumOperationCallback {
    final AlbumPicsActivity activity;
    final PhotoFile photo;

    SetCoverCallback(AlbumPicsActivity activity, PhotoFile photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public void onFailure(Exception ex) {
        activity.showMessageDialog(false, "设置失败");
    }

    @Override
    public void onSuccess(Object obj) {
        activity.showMessageDialog(true, "设置成功");
        //设置封面成功
        activity.album.updateCover(photo);
        activity.dataChanged = true;
        //返回到普通模式
        activity.exitSelectionMode();
    }
}
