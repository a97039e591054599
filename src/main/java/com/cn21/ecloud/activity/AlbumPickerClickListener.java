package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * 处理按钮的点击事件
 */
class AlbumPickerClickListener extends DebouncedClickListener {
    /**
     * Handles the header and action button clicks. Repeated fast clicks are filtered out by the
     * debounced parent class.
     */
    final AlbumPickerActivity activity;

    AlbumPickerClickListener(AlbumPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_tv:
                activity.finish();
                break;
            case R.id.btn_create_album:
                activity.openCreateAlbum();
                break;
            case R.id.btn_op:
                // What btn_op does depends on pickType: 0 adds the files to the album, 1 moves them, and
                // any other value does nothing.
                if (activity.pickType == 0) {
                    activity.addFilesToAlbum();
                } else if (activity.pickType == 1) {
                    activity.moveFilesToAlbum();
                }
                break;
        }
    }
}
