package com.cn21.ecloud.ui.adapter;

import com.cn21.ecloud.analysis.bean.PhotoFile;

/**
 * Types shared by the photo grids: the listener told which photo was tapped.
 */
public final class PhotoAdapter {
    public interface OnPhotoClickListener {
        void onPhotoClick(PhotoFile photo);
    }

    private PhotoAdapter() {
    }
}
