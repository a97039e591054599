/*
 * Result callback for adding files to an album from the album picker. Failure only shows a toast
 * and leaves the picker open, while success shows a toast, sets RESULT_OK and finishes the picker.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;

import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.utils.CommonUtils;

class AddToAlbumCallback implements AlbumFileMover.AlbumOperationCallback {
    final AlbumPickerActivity activity;

    AddToAlbumCallback(AlbumPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception ex) {
        CommonUtils.showToast(activity, "添加失败");
    }

    @Override
    public void onSuccess(Object ex) {
        CommonUtils.showToast(activity, "添加成功");
        //返回成功结果
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
