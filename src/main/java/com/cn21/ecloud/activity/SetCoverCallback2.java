/*
 * Reports the result of setting the album cover to the picture being shown. On success it asks
 * album lists to refresh via the event bus and copies the current file's md5, id, size and URLs
 * into the cached current album.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.base.AppState;
import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.utils.CommonUtils;

import org.simple.eventbus.EventBus;

class SetCoverCallback2 implements AlbumFileMover.AlbumOperationCallback {

    final DisplayMyPic displayPic;

    SetCoverCallback2(DisplayMyPic activity) {
        displayPic = activity;
    }

    @Override
    public void onFailure(Exception e) {
        CommonUtils.showLoadingDialog(displayPic, "\u8bbe\u7f6e\u5931\u8d25", 0);
    }

    @Override
    public void onSuccess(Object result) {
        CommonUtils.showLoadingDialog(displayPic, "\u8bbe\u7f6e\u6210\u529f", 1);
        EventBus.getDefault().post("refresh", "albumList");
        // The cached album is updated only when one is set; the refresh event is posted either
        // way.
        if (AppState.currentAlbum != null) {
            AppState.currentAlbum.coverFileMd5 = displayPic.currentFile.md5;
            AppState.currentAlbum.coverFileId = displayPic.currentFile.id;
            AppState.currentAlbum.coverFileSize = displayPic.currentFile.size;
            AppState.currentAlbum.smallUrl = displayPic.currentFile.smallUrl;
            AppState.currentAlbum.largeUrl = displayPic.currentFile.largeUrl;
        }
    }
}
