package com.cn21.ecloud.smartalbum;

import android.view.View;

/**
 * "Cancel" in the selection bar ends selecting.
 */
class CancelSelectionClickListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment.MultiSelectViewProvider provider;

    CancelSelectionClickListener(ConcreteTagPhotoListFragment.MultiSelectViewProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(View v) {
        provider.fragment().exitSelectionMode();
    }
}
