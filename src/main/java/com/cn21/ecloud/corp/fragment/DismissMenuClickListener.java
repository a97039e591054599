/*
 * Switches the company file list into edit mode from the right menu.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class DismissMenuClickListener extends DebouncedClickListener {
    final CorpCompanyFileFragment.FileMenuHelper host;

    DismissMenuClickListener(CorpCompanyFileFragment.FileMenuHelper host) {
        this.host = host;
    }

    @Override
    public void onNoMultiClick(View v) {
        // The header is updated last so it reflects the edit mode just entered.
        host.dismissRightMenu();
        host.fragment.enterEditMode();
        host.updateSelectionHeader();
    }
}
