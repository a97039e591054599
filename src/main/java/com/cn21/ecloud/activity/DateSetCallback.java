/*
 * Reports the result of setting the shooting time, reaching the activity through the
 * AlbumPicsDatePickListener that started it. Success also leaves selection mode and resets the
 * header padding, but leaves dataChanged untouched.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.album.loader.AlbumFileMover;

class DateSetCallback implements AlbumFileMover.AlbumOperationCallback {
    final AlbumPicsDatePickListener parent;

    DateSetCallback(AlbumPicsDatePickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Exception ex) {
        parent.activity.showMessageDialog(false, "设置失败");
    }

    @Override
    public void onSuccess(Object obj) {
        //设置时间成功
        parent.activity.showMessageDialog(true, "设置成功");
        //清空原来的选择
        parent.activity.exitSelectionMode();
        parent.activity.setListHeaderPadding();
    }
}
