/*
 * Dispatches clicks on the album settings screen by view id: going back, editing the name or
 * description, choosing a new cover and showing the delete confirmation.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;

class AlbumSettingClickListener implements View.OnClickListener {

    final AlbumSettingActivity activity;

    AlbumSettingClickListener(AlbumSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                activity.onBackPressed();
                break;
            case R.id.album_name:
                // The name uses 3 as the startEditActivity argument and the description uses 4.
                activity.startEditActivity(3);
                break;
            case R.id.modify_album:
                // Opens this album's photo screen with choosePic set and multiSelection off, using
                // request code 1.
                Intent intent = new Intent(activity, AlbumPicsActivity.class);
                intent.putExtra("choosePic", true);
                intent.putExtra("multiSelection", false);
                intent.putExtra("albumId", activity.album.albumId);
                activity.startActivityForResult(intent, 1);
                break;
            case R.id.album_describe:
                activity.startEditActivity(4);
                break;
            case R.id.delete_button:
                activity.showDeleteDialog();
                break;
        }
    }
}
