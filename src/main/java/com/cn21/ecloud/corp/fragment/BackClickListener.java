/*
 * Opens the helper's right-hand menu when the bound view is clicked.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class BackClickListener extends DebouncedClickListener {
    final CorpCompanyFileFragment.FileMenuHelper host;

    BackClickListener(CorpCompanyFileFragment.FileMenuHelper host) {
        this.host = host;
    }

    /**
     * Clicks arrive through onNoMultiClick of the debounced base, and the handler only asks the
     * helper to show the menu.
     */
    @Override
    public void onNoMultiClick(View v) {
        host.showRightMenu();
    }
}
