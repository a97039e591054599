package com.cn21.ecloud.smartalbum;

import android.view.View;

/**
 * "Select all" selects every photo, or none when all are selected already.
 */
class SelectAllClickListener implements View.OnClickListener {
    final ConcreteTagPhotoListFragment.MultiSelectViewProvider provider;

    SelectAllClickListener(ConcreteTagPhotoListFragment.MultiSelectViewProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(View v) {
        ConcreteTagPhotoListFragment fragment = provider.fragment();
        fragment.selectionManager.setAllSelected(!fragment.selectionManager.isAllSelected());
        fragment.refreshList();
        provider.updateSelectionBar();
    }
}
