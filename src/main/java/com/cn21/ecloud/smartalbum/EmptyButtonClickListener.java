package com.cn21.ecloud.smartalbum;

import android.view.View;

/**
 * The empty list's button loads the first page again.
 */
class EmptyButtonClickListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment fragment;

    EmptyButtonClickListener(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        com.cn21.ecloud.smartalbum.request.PhotoListRequestParam param = fragment.requestParam.copy();
        fragment.requestPhotoPage(param, fragment.new RefreshPhotosCallback(param));
    }
}
