package com.cn21.ecloud.smartalbum;

import android.view.View;

/**
 * The user accepts uploading the photo over the mobile network.
 */
class NetChangeConfirmListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment fragment;

    NetChangeConfirmListener(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.uploadFile(true);
    }
}
