/*
 * Receives the loaded album details for the settings screen, stores them in the shared
 * AppConfig2.currentAlbum and then refreshes or closes the screen.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.analysis.bean.Album;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.utils.CommonUtils;

class AlbumSettingLoadListener implements AlbumFileMover.AlbumOperationCallback {

    final AlbumSettingActivity activity;

    AlbumSettingLoadListener(AlbumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception exception) {
        CommonUtils.showToast(activity, "获取相册信息失败");
        activity.finish();
    }

    @Override
    public void onSuccess(Object album) {
        if(album != null) {
            // The first result is stored as it is. Later results are merged into the existing
            // object with updateFrom, so every holder of that same object sees the update.
            if(AppConfig2.currentAlbum == null) {
                AppConfig2.currentAlbum = (Album) album;
            } else {
                AppConfig2.currentAlbum.updateFrom((Album) album);
            }
        }

        activity.album = AppConfig2.currentAlbum;
        // A null result with no album stored yet leaves nothing to show, so the screen closes.
        if(activity.album == null) {
            activity.finish();
        } else {
            activity.refreshAlbumViews();
        }
    }
}
