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
                activity.createAlbum();
                break;
            case R.id.btn_op:
                // What btn_op does depends on mode: 0 confirms an album, 1 confirms photos, and
                // any other value does nothing.
                if (activity.mode == 0) {
                    activity.confirmAlbum();
                } else if (activity.mode == 1) {
                    activity.confirmPhotos();
                }
                break;
        }
    }
}
