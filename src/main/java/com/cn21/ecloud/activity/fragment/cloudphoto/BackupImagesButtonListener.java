/*
 * Opens the image backup activity on a click: the intent is built from the host fragment's context
 * and launched through the fragment's own startActivity.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class BackupImagesButtonListener extends DebouncedClickListener {
    final CloudPhotoFragment host;

    BackupImagesButtonListener(CloudPhotoFragment host) {
        this.host = host;
    }

    @Override
    public void onNoMultiClick(View v) {
        Intent intent = new Intent(host.mContext, BackupImagesActivity.class);
        host.startActivity(intent);
    }
}
