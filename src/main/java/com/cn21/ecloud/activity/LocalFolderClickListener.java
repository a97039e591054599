/*
 * Handles the folder screen header: the left button calls openImageList and the right button
 * closes LocalImageFolder2Activity; other view ids do nothing.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class LocalFolderClickListener implements View.OnClickListener {

    final LocalImageFolder2Activity activity;

    LocalFolderClickListener(LocalImageFolder2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                activity.openImageList();
                break;

            case R.id.head_right_tv_layout:
                activity.finish();
                break;

        }
    }
}
