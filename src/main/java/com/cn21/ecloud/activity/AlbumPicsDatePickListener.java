/*
 * Receives the date chosen in the wheel picker and applies it as the shooting time of the photos
 * captured at construction. The work goes through a new AlbumFileMover, and DateSetCallback
 * reports the result.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.ui.widget.wheelpickview.WheelPickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 设置拍摄时间选择回掉接口
 */
class AlbumPicsDatePickListener implements WheelPickerDialog.OnDatePickListener {
    final AlbumPicsActivity activity;
    final List photoList;

    AlbumPicsDatePickListener(AlbumPicsActivity activity, List photoList) {
        this.activity = activity;
        this.photoList = photoList;
    }

    @Override
    public void onDateSelected(Date selectedDate) {
        // The date is sent as text: year-month-day, then hours:minutes:seconds on a 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(selectedDate);
        if (date != null) {
            new AlbumFileMover(activity).setPhotosInfo(new DateSetCallback(this), photoList, date);
        }
    }
}
