/*
 * Receives the result of an album operation for the picture viewer. Success removes the current
 * file from the viewer and marks the page for refresh, and failure shows a toast.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.utils.CommonUtils;

class DeleteCallback implements AlbumFileMover.AlbumOperationCallback {
    final DisplayMyPic picPage;

    DeleteCallback(DisplayMyPic picPage) {
        this.picPage = picPage;
    }

    @Override
    public void onSuccess(Object obj) {
        this.picPage.deleteCurrentFile();
        // This flag is set after the removal so the page knows its data changed and must reload.
        this.picPage.needRefresh = true;
    }

    @Override
    public void onFailure(Exception e) {
        CommonUtils.showToast(this.picPage, "删除失败");
    }
}
