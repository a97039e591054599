/*
 * Tracks which album is picked in the album picker. A clickAlbum broadcast carrying an Album
 * selects that album, or clears the choice when its albumId matches the current one.
 * updateActionState is then told whether an album is now picked.
 */
package com.cn21.ecloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cn21.ecloud.analysis.bean.Album;

class AlbumPickerReceiver extends BroadcastReceiver {
    final AlbumPickerActivity activity;

    AlbumPickerReceiver(AlbumPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null
                && "clickAlbum".equals(intent.getAction())) {
            Album album = (Album) intent.getParcelableExtra("album");
            // Intents with another action or with no album extra leave the current pick unchanged.
            if (album != null) {
                //如果点击了同一个相册反选
                if (activity.album != null &&
                        activity.album.albumId == album.albumId) {
                    activity.album = null;
                    activity.updateActionState(false);
                } else {
                    //选中点击的相册
                    activity.album = album;
                    activity.updateActionState(true);
                }
            }
        }
    }
}
