package com.cn21.ecloud.activity;

import android.content.Intent;

import com.cn21.ecloud.ui.widget.PickerMenu;

/**
 * Handles the album photo screen's top-right menu: onSelect enters selection mode, and onSettings
 * opens the settings for this album. Settings are started with request code 100 and the album id
 * under AlbumInfo. AlbumDeleteTask reports a deletion back under that same key.
 */
class AlbumPicsSettingDialogListener implements PickerMenu.RightMenuCallback {

    final AlbumPicsActivity activity;

    AlbumPicsSettingDialogListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect() {
        activity.enterSelectionMode();
        activity.pickerMenu.dismissPopup();
    }

    @Override
    public void onSettings() {
        activity.pickerMenu.dismissPopup();
        Intent intent = new Intent(activity, AlbumSettingActivity.class);
        intent.putExtra("AlbumInfo", activity.album.albumId);
        activity.startActivityForResult(intent, 100);
    }
}
