package com.cn21.ecloud.smartalbum;

import android.view.View;

/**
 * Loads the first page again after the service failed.
 */
class ServiceRefreshClickListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment fragment;

    ServiceRefreshClickListener(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        com.cn21.ecloud.smartalbum.request.PhotoListRequestParam param = fragment.requestParam.copy();
        fragment.requestPhotoPage(param, fragment.new RefreshPhotosCallback(param));
    }
}
