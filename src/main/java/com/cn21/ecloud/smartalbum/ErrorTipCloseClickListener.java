package com.cn21.ecloud.smartalbum;

import android.view.View;

/**
 * Closes the error tip header of the list.
 */
class ErrorTipCloseClickListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment fragment;

    ErrorTipCloseClickListener(ConcreteTagPhotoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.removeHeaderView();
    }
}
