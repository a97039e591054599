/*
 * Starts folder creation from the right menu, closes the menu and records an analytics event.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class CreateFolderClickListener extends DebouncedClickListener {
    final CorpCompanyFileFragment.FileMenuHelper host;

    CreateFolderClickListener(CorpCompanyFileFragment.FileMenuHelper host) {
        this.host = host;
    }

    @Override
    public void onNoMultiClick(View v) {
        host.fragment.openCreateFolder();
        host.dismissRightMenu();
        // Tracks the corp_createCompanyFolder event with no extra data after the menu is
        // dismissed.
        CommonUtils.trackEvent("corp_createCompanyFolder", null);
    }
}
