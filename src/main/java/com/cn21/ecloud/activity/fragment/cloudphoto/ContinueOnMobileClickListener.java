/*
 * Handles the first choice of the mobile-network dialog: clears the global needNetTypeConfirm flag
 * so later confirms skip that dialog, then starts downloading the parent's photos at once.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

class ContinueOnMobileClickListener implements View.OnClickListener {
    final NetChangeConfirmClickListener parent;

    ContinueOnMobileClickListener(NetChangeConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        AppConfig2.needNetTypeConfirm = false;
        parent.fragment.downloadPhotos(parent.selected, false);
    }
}
