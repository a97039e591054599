/*
 * Click handler on the fragment's network error view. The fragment's loadingDialog is created on
 * first use and reused on later clicks. The request then goes out with a copy of requestParam and
 * a RefreshPhotosCallback bound to that same copy.
 */
package com.cn21.ecloud.smartalbum;

import android.view.View;

import com.cn21.ecloud.ui.dialog.LoadingDialog;

/**
 * Loads the first page again after a network error, with the loading dialog up.
 */
class NetworkRefreshClickListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment fragment;

    NetworkRefreshClickListener(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.loadingDialog == null) {
            fragment.loadingDialog = new LoadingDialog(fragment.getActivity());
        }
        fragment.loadingDialog.show();
        com.cn21.ecloud.smartalbum.request.PhotoListRequestParam param = fragment.requestParam.copy();
        // The same param object is passed to both the request and its callback, so the callback
        // sees the parameters the request used.
        fragment.requestPhotoPage(param, fragment.new RefreshPhotosCallback(param));
    }
}
