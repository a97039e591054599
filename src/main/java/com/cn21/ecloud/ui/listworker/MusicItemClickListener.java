/*
 * Handles clicks inside a music list row: the delete area reports the song to the listener, and
 * the expand area or button toggles which row the worker shows expanded before notifying the
 * listener.
 */
package com.cn21.ecloud.ui.listworker;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.service.music.PlayItem;

class MusicItemClickListener implements View.OnClickListener {
    final MusicListWorker.PlayItemHolderFactory viewHolder;
    final int position;
    final PlayItem music;

    MusicItemClickListener(MusicListWorker.PlayItemHolderFactory viewHolder, int position, PlayItem music) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.music = music;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_delete_rlyt :
                viewHolder.listener.onSongDelete(music);
                break;
            case R.id.music_extend_rllt :
            case R.id.music_extend_btn :
                // A click on the expanded row collapses it to -1; any other row becomes the one
                // expanded. For example, with 2 expanded, clicking 2 gives -1 and clicking 5 gives
                // 5.
                if(viewHolder.worker.expandedPosition != position) {
                    viewHolder.worker.expandedPosition = position;
                }else {
                    viewHolder.worker.expandedPosition = -1;
                }
                viewHolder.listener.onExpandToggled(position);
                break;
        }
    }
}
