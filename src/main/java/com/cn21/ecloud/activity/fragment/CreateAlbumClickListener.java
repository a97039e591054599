/*
 * Opens the album creation screen on a debounced tap, building the intent from the fragment's
 * context and starting it through the fragment itself.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.activity.CreateAlbumActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class CreateAlbumClickListener extends DebouncedClickListener {
    final CloudPhotosFragment fragment;

    CreateAlbumClickListener(CloudPhotosFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        Intent intent = new Intent(fragment.mContext, CreateAlbumActivity.class);
        fragment.startActivity(intent);
    }
}
