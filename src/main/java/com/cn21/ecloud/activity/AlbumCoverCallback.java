/*
 * Receives the outcome of an album file operation started from the album settings screen and
 * reports it in a result dialog with a fixed failure or success message.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.ui.ResultDialog;

class AlbumCoverCallback implements AlbumFileMover.AlbumOperationCallback {
    final AlbumSettingActivity albumSettingActivity;
    final PhotoFile photoFile;

    AlbumCoverCallback(AlbumSettingActivity activity, PhotoFile photoFile) {
        this.photoFile = photoFile;
        this.albumSettingActivity = activity;
    }

    @Override
    public void onFailure(Exception exception) {
        ResultDialog resultDialog = new ResultDialog(this.albumSettingActivity);
        resultDialog.setResult(false, "修改失败");
        resultDialog.show();
    }

    @Override
    public void onSuccess(Object obj) {
        // On success the chosen photo becomes the album's cover in memory first, so that
        // refreshAlbumViews redraws with the new cover before the dialog appears.
        this.albumSettingActivity.album.updateCover(this.photoFile);
        this.albumSettingActivity.refreshAlbumViews();
        ResultDialog resultDialog = new ResultDialog(this.albumSettingActivity);
        resultDialog.setResult(true, "修改成功");
        resultDialog.show();
    }
}
