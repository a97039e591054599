/*
 * Debounced click handler that clears the callback on the FamilyService2 singleton, then asks the
 * home file fragment to request the family page again.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class RequestFamilyPageClick extends DebouncedClickListener {
    final HomeCloudFileFragment fragment;

    RequestFamilyPageClick(HomeCloudFileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        FamilyService2.getInstance().setCallback(null);
        fragment.requestFamilyPage();
    }
}
