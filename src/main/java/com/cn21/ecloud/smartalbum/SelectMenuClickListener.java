package com.cn21.ecloud.smartalbum;

import android.view.View;

/**
 * The top-right "choose" button starts selecting photos.
 */
class SelectMenuClickListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment.MultiSelectViewProvider provider;

    SelectMenuClickListener(ConcreteTagPhotoListFragment.MultiSelectViewProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(View v) {
        provider.fragment().enterSelectionMode();
    }
}
