/*
 * Reports the outcome of setting photo info with the picked time. Success shows a toast, marks the
 * page for refresh, calls back and then closes the page. Failure only shows a toast and leaves the
 * page open.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.utils.CommonUtils;

class SetExpireTimeCallback implements AlbumFileMover.AlbumOperationCallback {
    final SetExpireTimeListener dateListener;

    SetExpireTimeCallback(SetExpireTimeListener listener) {
        this.dateListener = listener;
    }

    @Override
    public void onSuccess(Object obj) {
        CommonUtils.showToast(this.dateListener.picPage, "设置成功");
        this.dateListener.picPage.needRefresh = true;
        this.dateListener.picPage.back();
        this.dateListener.picPage.finish();
    }

    @Override
    public void onFailure(Exception e) {
        CommonUtils.showToast(this.dateListener.picPage, "设置失败");
    }
}
