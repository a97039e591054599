/*
 * Formats the date picked in the wheel picker as a yyyy-MM-dd HH:mm:ss string in the default time
 * zone. It sends that string with the selected files to AlbumFileMover, and SetExpireTimeCallback
 * handles the reply.
 */
package com.cn21.ecloud.activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.ui.widget.wheelpickview.WheelPickerDialog;

class SetExpireTimeListener implements WheelPickerDialog.OnTimeSelectedListener {
    final DisplayMyPic picPage;
    final List selectedFiles;

    SetExpireTimeListener(DisplayMyPic picPage, List list) {
        this.picPage = picPage;
        this.selectedFiles = list;
    }

    @Override
    public void onTimeSelected(Date date) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        if (time != null) {
            new AlbumFileMover(this.picPage).setPhotosInfo(new SetExpireTimeCallback(this), this.selectedFiles, time);
        }
    }
}
