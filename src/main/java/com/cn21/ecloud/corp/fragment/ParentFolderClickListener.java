/*
 * Leaves edit mode in the company file fragment when clicked.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

class ParentFolderClickListener implements View.OnClickListener {
    final CorpCompanyFileFragment.FileMenuHelper host;

    ParentFolderClickListener(CorpCompanyFileFragment.FileMenuHelper host) {
        this.host = host;
    }

    /**
     * No other state is touched here; any change to the selection is left to exitEditMode.
     */
    @Override
    public void onClick(View v) {
        host.fragment.exitEditMode();
    }
}
