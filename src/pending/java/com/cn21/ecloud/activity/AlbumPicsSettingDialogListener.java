package com.cn21.ecloud.activity;

import android.content.Intent;

import com.cn21.ecloud.ui.widget.PickerMenu;

/**
 * Handles the two entries of the album page's top-right picker menu.
 */
class AlbumPicsSettingDialogListener implements PickerMenu.Listener {

    final AlbumPicsActivity activity;

    AlbumPicsSettingDialogListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectClick() {
        activity.enterSelectionMode();
        activity.pickerMenu.dismiss();
    }

    @Override
    public void onSettingClick() {
        // The menu is closed before launching settings so it is not left open on return.
        activity.pickerMenu.dismiss();
        Intent intent = new Intent(activity, AlbumSettingActivity.class);
        intent.putExtra("AlbumInfo", activity.album.albumId);
        // Request code 100 marks this result as coming back from album settings.
        activity.startActivityForResult(intent, 100);
    }
}
