/*
 * Turns the date picked on the wheel time picker into a yyyy-MM-dd HH:mm:ss string. AlbumFileMover
 * then applies it to the held photos and reports to SetTimeResultCallback.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.ui.widget.wheelpickview.WheelTimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class SetTimeDateCallback implements WheelTimePicker.OnTimeSelectedListener {
    final UnknownTimePhotoFragment fragment;
    final List photos;

    SetTimeDateCallback(UnknownTimePhotoFragment fragment, List photos) {
        this.fragment = fragment;
        this.photos = photos;
    }

    @Override
    public void onTimeSelected(Date date) {
        // The pattern-only constructor formats with the device's default locale and time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

        if (time != null) {
            new AlbumFileMover(fragment.mContext).setPhotosInfo(new SetTimeResultCallback(this), photos, time);
        }
    }
}
