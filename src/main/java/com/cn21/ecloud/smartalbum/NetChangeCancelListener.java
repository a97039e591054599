package com.cn21.ecloud.smartalbum;

import android.view.View;

/**
 * The user declines uploading over the mobile network: the photo is not uploaded now.
 */
class NetChangeCancelListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment fragment;

    NetChangeCancelListener(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
