/*
 * Reports the result of setting photo times. Both outcomes toast and leave edit mode. Success also
 * starts a list refresh at the refresh_height dimension and posts true on the EventBus tag
 * setUnknownTimePhoto.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.ecloud.R;
import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.utils.CommonUtils;

import org.simple.eventbus.EventBus;

class SetTimeResultCallback implements AlbumFileMover.AlbumOperationCallback {
    final SetTimeDateCallback dateCallback;

    SetTimeResultCallback(SetTimeDateCallback dateCallback) {
        this.dateCallback = dateCallback;
    }

    @Override
    public void onFailure(Exception e) {
        CommonUtils.showToast(dateCallback.fragment.mContext, "设置失败");
        dateCallback.fragment.exitEditMode();
    }

    @Override
    public void onSuccess(Object result) {
        CommonUtils.showToast(dateCallback.fragment.mContext, "设置成功");
        dateCallback.fragment.exitEditMode();
        // getDimension returns pixels as a float, truncated here to an int offset.
        int rh = (int) dateCallback.fragment.mContext.getResources().getDimension(R.dimen.refresh_height);
        dateCallback.fragment.listView.startRefresh(rh);
        EventBus.getDefault().post(true, "setUnknownTimePhoto");
    }
}
